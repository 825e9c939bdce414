/*
 * Tracks each player's cursed energy from tick to tick and turns it into two server-side records
 * that nearby viewers can query: footprint nodes and a heat grid. markCasting opens a 300-tick
 * leak window, and onServerTick then drops a footprint whenever the player moves to a new block,
 * at most once every 4 ticks. Each tick's energy drop is recorded as spend, added to the cast
 * meter while the window is open, and painted into a 4-block heat cell that cools once per second.
 * All state sits in static maps keyed by player UUID and is advanced by a private tick counter
 * that onServerTick owns, so every expiry and time window is measured in those ticks.
 */
package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side footprint trail. While a player's cursed energy leaks after a
 * cast, grounded movement leaves footprints that last for an hour, and every
 * spend paints heat into a coarse grid.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class CursedTrailManager {

    /**
     * Counted in this class's own tick counter: 300 ticks of leak after a cast, 72000 ticks of
     * footprint life, and a 4-tick minimum gap between footprints.
     */
    private static final long LEAK_TICKS = 300;
    private static final long NODE_LIFETIME = 72000;
    private static final int DROP_EVERY = 4;
    private static final int MAX_NODES = 20000;
    private static final int MAX_SENT = 400;
    public static final double RANGE = 48.0; // nothing senses/sends across the whole map

    /**
     * One footprint; expire is an absolute tick, technique falls back to "Unknown", and capacity
     * holds the CursedEnegryMax value that color was derived from.
     */
    public record Node(double x, double y, double z, float yaw, ResourceKey<Level> dim,
                       long expire, int color, UUID owner, String technique, float capacity) {
    }

    public record HeatSpot(double x, double y, double z, float heat) {
    }

    /**
     * Heat bucket key: block coordinates shifted right by 2, so each cell spans 4×4×4 blocks
     * within one dimension.
     */
    private record Cell(ResourceKey<Level> dim, int cx, int cy, int cz) {
    }

    /**
     * Per-player state, keyed by the UUID from m_20148_(); forget clears all of these maps for one
     * player and clearAll clears them for everyone.
     */
    private static final Map<UUID, Long> LEAK_UNTIL = new HashMap<>();
    private static final Map<UUID, Long> LAST_DROP = new HashMap<>();
    private static final Map<UUID, BlockPos> LAST_BLOCK = new HashMap<>();
    private static final Map<UUID, Boolean> LEFT_FOOT = new HashMap<>();
    private static final Map<UUID, Double> LAST_CE = new HashMap<>();
    private static final Map<UUID, Double> SPEND = new HashMap<>();
    private record RecentSpend(double amount, long at) {}
    /**
     * Holds the largest single-tick spend and the tick it happened; it is replaced once it is more
     * than 100 ticks old or a bigger spend arrives.
     */
    private static final Map<UUID, RecentSpend> RECENT_SPEND = new HashMap<>();

    /** Biggest spend seen in the last ~5s — survives the leak window ending. */
    public static double recentSpend(UUID player) {
        RecentSpend r = RECENT_SPEND.get(player);
        // Reads 0 once the stored spend is more than 100 ticks old, even though the entry stays in
        // the map.
        return (r != null && tick - r.at <= 100) ? r.amount : 0;
    }
    /**
     * Kept in insertion order; because every expire is the current tick plus the same lifetime and
     * the tick only grows, the oldest node is always at the head, which lets pruning stop at the
     * first unexpired one.
     */
    private static final ArrayDeque<Node> NODES = new ArrayDeque<>();

    // Cursed-energy heat field. Every player's spend paints heat in a coarse
    // grid; it cools slowly, so fought-at spots stay "hot".
    private static final double HEAT_DECAY = 0.9994; // per tick — ~1 min halves
    /**
     * Cells that cool below 2.0 are deleted outright, so cold cells never linger in the map.
     */
    private static final double HEAT_MIN = 2.0;
    private static final double HEAT_MAX_PER_TICK = 600; // drop > this = cast, not heat
    private static final int MAX_CELLS = 4096;
    private static final Map<Cell, Double> HEAT = new HashMap<>();
    private static long tick = 0;

    private CursedTrailManager() {
    }

    public static double spentLastTick(UUID player) {
        // Holds a value only for ticks whose spend fell between 0.01 and 600; otherwise the entry
        // is removed and this returns 0.
        return SPEND.getOrDefault(player, 0.0);
    }

    public static boolean isLeaking(UUID player) {
        return LEAK_UNTIL.getOrDefault(player, 0L) > tick;
    }

    private static final Map<UUID, Double> CAST_SPEND = new HashMap<>();

    /** CE this player spent on techniques during the current leak. */
    public static double castSpend(UUID player) {
        return CAST_SPEND.getOrDefault(player, 0.0);
    }

    /** A cast just landed — reset its meter. */
    public static void markCasting(ServerPlayer p) {
        // Returning here leaves any existing leak window and cast meter untouched.
        if (PrestigeService.isHeavenlyRestricted(p))
            return; // Heavenly Restriction leaves no trail
        CAST_SPEND.put(p.m_20148_(), 0.0);
        LEAK_UNTIL.put(p.m_20148_(), tick + LEAK_TICKS);
        // Drops a footprint immediately, which also seeds LAST_DROP and LAST_BLOCK so the tick
        // loop's throttle and movement check have a reference point.
        dropNode(p);
    }

    /**
     * Runs on the END phase only, so tick advances once per server tick; the counter increments
     * even when no server is available.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        tick++;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        while (!NODES.isEmpty() && NODES.peekFirst().expire() <= tick) NODES.pollFirst();
        if (tick % 20 == 0) coolHeat();

        // ── Cursed-energy spend tracking + heat accumulation ──
        for (ServerPlayer p : server.m_6846_().m_11314_()) {
            double ce = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .resolve().map(v -> v.CursedEnegry).orElse(0.0);
            // Storing the new sample before comparing means each tick's spend is measured against
            // the previous tick's value; a player's first sample only primes the map.
            Double last = LAST_CE.put(p.m_20148_(), ce);
            if (last == null) continue; // first sample
            double spent = last - ce;
            // Gains and tiny drops are ignored, and so are drops above 600 in a single tick; none
            // of them reach the spend, the cast meter or the heat.
            if (spent > 0.01 && spent <= HEAT_MAX_PER_TICK) {
                // record this tick's spend; only spend inside the leak window
                // counts toward the cast meter
                SPEND.put(p.m_20148_(), spent);
                    RecentSpend prev = RECENT_SPEND.get(p.m_20148_());
                    // Keeps the largest spend seen within 100 ticks: for example, 50 at tick 10
                    // followed by 30 at tick 60 keeps 50, while 30 at tick 120 replaces it.
                    if (prev == null || tick - prev.at() > 100 || spent > prev.amount()) {
                        RECENT_SPEND.put(p.m_20148_(), new RecentSpend(spent, tick));
                    }
                if (isLeaking(p.m_20148_())) CAST_SPEND.merge(p.m_20148_(), spent, Double::sum);
                addHeat(p, spent);
            } else {
                SPEND.remove(p.m_20148_());
            }
        }

        Iterator<Map.Entry<UUID, Long>> it = LEAK_UNTIL.entrySet().iterator();
        while (it.hasNext()) {
            var e = it.next();
            // Once the window ends, the footprint throttle state is discarded, but LEFT_FOOT is
            // kept so the next trail carries on alternating from the same foot.
            if (e.getValue() <= tick) {
                it.remove();
                LAST_DROP.remove(e.getKey());
                LAST_BLOCK.remove(e.getKey());
                continue;
            }
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            if (p == null) continue;
            // The -100 default lets a player's first footprint in a window through the 4-tick
            // throttle.
            if (tick - LAST_DROP.getOrDefault(p.m_20148_(), -100L) < DROP_EVERY) continue;
            if (p.m_20183_().equals(LAST_BLOCK.get(p.m_20148_()))) continue; // need motion
            dropNode(p);
        }
    }

    private static void dropNode(ServerPlayer p) {
        // Does nothing unless m_20096_() is true; in that case LAST_DROP is not updated either, so
        // the next tick tries again.
        if (!p.m_20096_()) return;
        BlockPos at = p.m_20183_();
        LAST_BLOCK.put(p.m_20148_(), at);
        LAST_DROP.put(p.m_20148_(), tick);
        // Feet alternate on every drop, starting with left because the missing entry defaults to
        // false and is negated.
        boolean left = !LEFT_FOOT.getOrDefault(p.m_20148_(), false);
        LEFT_FOOT.put(p.m_20148_(), left);

        float yaw = p.m_146908_();
        double rad = Math.toRadians(yaw);
        // Turns yaw into a horizontal facing vector and its perpendicular; at yaw 0, dir is (0, 1)
        // and perp is (-1, 0), so the left foot (side -0.14) lands at x + 0.64 and the right foot
        // at x + 0.36.
        double dirX = -Math.sin(rad), dirZ = Math.cos(rad);
        double perpX = -dirZ, perpZ = dirX;
        double side = left ? -0.14 : 0.14;

        Optional<CursedfateModVariables.PlayerVariables> vars = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        double power = vars.map(v -> v.CursedEnegryMax).orElse(0.0);
        String tech = vars.map(v -> v.Technique).filter(s -> s != null && !s.isBlank()).orElse("Unknown");

        NODES.add(new Node(
                at.m_123341_() + 0.5 + perpX * side, p.m_20186_() + 0.03, at.m_123343_() + 0.5 + perpZ * side,
                yaw, p.m_9236_().m_46472_(), tick + NODE_LIFETIME, CursedEnergySenseManager.colorFor(power), p.m_20148_(),
                tech, (float) power));
        // Only one node is removed per add, which is enough because each call adds exactly one.
        if (NODES.size() > MAX_NODES) NODES.pollFirst();
    }

    private static void addHeat(ServerPlayer p, double amount) {
        Cell c = new Cell(p.m_9236_().m_46472_(),
                p.m_20183_().m_123341_() >> 2, p.m_20183_().m_123342_() >> 2, p.m_20183_().m_123343_() >> 2);
        HEAT.merge(c, amount, Double::sum);
        // cap: drop the coolest cells when full
        if (HEAT.size() > MAX_CELLS) {
            List<Double> values = new ArrayList<>(HEAT.values());
            values.sort(null);
            double cutoff = values.get(Math.min(values.size() - 1, MAX_CELLS / 10));
            HEAT.values().removeIf(h -> h <= cutoff);
        }
    }

    private static void coolHeat() {
        // applied once per second at 20× decay — same total as per-tick
        double factor = Math.pow(HEAT_DECAY, 20);
        HEAT.replaceAll((c, h) -> h * factor);
        HEAT.values().removeIf(h -> h < HEAT_MIN);
    }

    /** Drops one player's leak, footprint and spend tracking; the footprints already left stay. */
    public static void forget(UUID player) {
        LEAK_UNTIL.remove(player);
        LAST_DROP.remove(player);
        LAST_BLOCK.remove(player);
        LEFT_FOOT.remove(player);
        LAST_CE.remove(player);
        SPEND.remove(player);
        RECENT_SPEND.remove(player);
        CAST_SPEND.remove(player);
    }

    /** Drops every player's tracking, the footprints and the heat. */
    public static void clearAll() {
        LEAK_UNTIL.clear();
        LAST_DROP.clear();
        LAST_BLOCK.clear();
        LEFT_FOOT.clear();
        LAST_CE.clear();
        SPEND.clear();
        RECENT_SPEND.clear();
        CAST_SPEND.clear();
        NODES.clear();
        HEAT.clear();
    }

    /** Footprint nodes near this player (same dimension, within range, capped). */
    public static List<Node> nearbyNodes(ServerPlayer viewer) {
        List<Node> out = new ArrayList<>();
        ResourceKey<Level> dim = viewer.m_9236_().m_46472_();
        double vx = viewer.m_20185_(), vy = viewer.m_20186_(), vz = viewer.m_20189_();
        double r2 = RANGE * RANGE;
        // Nodes are scanned oldest first, so when more than 400 are in range, the oldest ones are
        // the ones returned.
        for (Node n : NODES) {
            if (!n.dim().equals(dim)) continue;
            double dx = n.x() - vx, dy = n.y() - vy, dz = n.z() - vz;
            if (dx * dx + dy * dy + dz * dz > r2) continue;
            out.add(n);
            if (out.size() >= MAX_SENT) break;
        }
        return out;
    }

    /** Cursed-energy heat spots near this player, capped at 96. */
    public static List<HeatSpot> nearbyHeat(ServerPlayer viewer) {
        List<HeatSpot> out = new ArrayList<>();
        ResourceKey<Level> dim = viewer.m_9236_().m_46472_();
        double vx = viewer.m_20185_(), vy = viewer.m_20186_(), vz = viewer.m_20189_();
        double r2 = RANGE * RANGE;
        // HashMap iteration order decides which 96 spots are returned when more are in range.
        for (Map.Entry<Cell, Double> e : HEAT.entrySet()) {
            Cell c = e.getKey();
            if (!c.dim().equals(dim)) continue;
            // Converts a cell back to its block-space center; block x = -3 gives cx = -1 because
            // the shift rounds down, and the center is -4 + 2 = -2.
            double x = (c.cx() << 2) + 2.0, y = (c.cy() << 2) + 2.0, z = (c.cz() << 2) + 2.0;
            double dx = x - vx, dy = y - vy, dz = z - vz;
            if (dx * dx + dy * dy + dz * dz > r2) continue;
            out.add(new HeatSpot(x, y, z, e.getValue().floatValue()));
            if (out.size() >= 96) break;
        }
        return out;
    }
}
