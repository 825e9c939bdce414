package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.net.S2CSenseTargets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Cursed Energy Sense: toggle, then nearby living things glow through walls,
 * coloured by how much cursed energy they hold.
 *
 * <p>Every {@link #PULSE_INTERVAL} ticks the server sends the glowing entities,
 * the nearby {@link CursedTrailManager trail} footprints and heat spots to the
 * client. While active it drains {@link #DRAIN_PER_TICK} cursed energy per tick.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class CursedEnergySenseManager {

    /** Cursed energy burnt per server tick while active (40 per second). */
    private static final double DRAIN_PER_TICK = 2.0;
    /** Reach of the scan, in blocks. */
    private static final double RANGE = 48.0;
    /** How often, in ticks, the target list is rebuilt and sent. */
    private static final int PULSE_INTERVAL = 5;

    /**
     * UUIDs of players whose sense is on, held on the server only.
     */
    private static final Set<UUID> ACTIVE = new HashSet<>();
    /**
     * Counts END-phase server ticks; it sets the pulse timing.
     */
    private static long serverTick = 0;

    private CursedEnergySenseManager() {}

    /** Turns the sense on or off. */
    public static void toggle(ServerPlayer player) {
        // Turning it off also clears the client's glow targets so nothing lingers.
        if (ACTIVE.remove(player.m_20148_())) {
            CursedArtsMod.sendToClient(player, S2CSenseTargets.clear());
            bar(player, "\u00a77Cursed Energy Sense: off.");
        } else {
            ACTIVE.add(player.m_20148_());
            bar(player, "\u00a7bCursed Energy Sense: active.");
        }
    }

    /** Turns the sense off if it is active. */
    public static void forceOff(ServerPlayer player) {
        // The message mentions a technique change, but this is also called for the disable effect.
        if (ACTIVE.remove(player.m_20148_())) {
            CursedArtsMod.sendToClient(player, S2CSenseTargets.clear());
            bar(player, "\u00a77Cursed Energy Sense fades as your technique changes.");
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The counter advances even when no one is active, so pulse timing stays on a global grid.
        if (event.phase != TickEvent.Phase.END) return;
        serverTick++;
        if (ACTIVE.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no server the set is cleared rather than left for a later tick.
        if (server == null) { ACTIVE.clear(); return; }

        // With PULSE_INTERVAL 5 this is true on ticks 5, 10, 15 and so on, four times a second.
        boolean pulse = serverTick % PULSE_INTERVAL == 0;

        for (Iterator<UUID> it = ACTIVE.iterator(); it.hasNext();) {
            // Players who are offline are dropped from the active set.
            ServerPlayer p = server.m_6846_().m_11259_(it.next());
            if (p == null) {
                it.remove();
                continue;
            }
            var opt = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
            if (opt.isPresent()) {
                CursedfateModVariables.PlayerVariables v = opt.get();
                // At zero or less the sense ends on this tick without a final drain.
                if (v.CursedEnegry <= 0) {
                    CursedArtsMod.sendToClient(p, S2CSenseTargets.clear());
                    bar(p, "\u00a7cCursed Energy Sense fades: cursed energy spent.");
                    it.remove();
                    continue;
                }
                // Clamped at 0; for example, 1.5 energy minus 2.0 stores 0, not -0.5.
                v.CursedEnegry = Math.max(0, v.CursedEnegry - DRAIN_PER_TICK);
                v.syncPlayerVariables(p);
            }
            // The sense stops cursed energy regeneration while active.
            RegenBlock.apply(p);
            // Regen block and drain apply every tick, but targets go out only on pulse ticks.
            if (pulse) sendTargets(p);
        }
    }

    private static void sendTargets(ServerPlayer p) {
        // The player's bounding box grown by 48 blocks on every side.
        AABB box = p.m_20191_().m_82400_(RANGE);
        List<Integer> ids = new ArrayList<>();
        List<Integer> cols = new ArrayList<>();
        for (LivingEntity e : p.m_284548_().m_45976_(LivingEntity.class, box)) {
            // The sensing player is never listed.
            if (e == p) continue;
            double ce = cursedEnergyOf(e);
            // Entities with no cursed energy are left out, so they do not glow.
            if (ce <= 0) continue;
            ids.add(e.m_19879_());
            cols.add(colorFor(ce));
        }
        int[] idArr = new int[ids.size()];
        int[] colArr = new int[cols.size()];
        // idArr and colArr stay index-aligned: colArr[i] is the colour of entity idArr[i].
        for (int i = 0; i < idArr.length; i++) {
            idArr[i] = ids.get(i);
            colArr[i] = cols.get(i);
        }

        // The trails. Technique and capacity are sent once per owner; each node
        // points at its owner's entry through nsig.
        List<CursedTrailManager.Node> nodes = CursedTrailManager.nearbyNodes(p);
        double[] nx = new double[nodes.size()];
        double[] ny = new double[nodes.size()];
        double[] nz = new double[nodes.size()];
        float[] nyaw = new float[nodes.size()];
        int[] ncol = new int[nodes.size()];
        int[] nsig = new int[nodes.size()];
        List<String> sigTech = new ArrayList<>();
        List<Float> sigCap = new ArrayList<>();
        Map<UUID, Integer> sigIndex = new HashMap<>();
        for (int i = 0; i < nodes.size(); i++) {
            CursedTrailManager.Node n = nodes.get(i);
            nx[i] = n.x(); ny[i] = n.y(); nz[i] = n.z();
            nyaw[i] = n.yaw();
            ncol[i] = n.color();
            Integer idx = sigIndex.get(n.owner());
            if (idx == null) {
                // A new owner's index is its position in sigTech and sigCap, which grow together.
                idx = sigTech.size();
                sigIndex.put(n.owner(), idx);
                sigTech.add(n.technique());
                sigCap.add(n.capacity());
            }
            nsig[i] = idx;
        }
        String[] stech = sigTech.toArray(new String[0]);
        float[] scap = new float[sigCap.size()];
        for (int i = 0; i < scap.length; i++) scap[i] = sigCap.get(i);

        List<CursedTrailManager.HeatSpot> heat = CursedTrailManager.nearbyHeat(p);
        double[] hx = new double[heat.size()];
        double[] hy = new double[heat.size()];
        double[] hz = new double[heat.size()];
        float[] hv = new float[heat.size()];
        for (int i = 0; i < heat.size(); i++) {
            CursedTrailManager.HeatSpot h = heat.get(i);
            hx[i] = h.x(); hy[i] = h.y(); hz[i] = h.z(); hv[i] = h.heat();
        }

        // The same index i links every per-node array, and the same index links every per-heat
        // array.
        CursedArtsMod.sendToClient(p, new S2CSenseTargets(true,
                idArr, colArr, nx, ny, nz, nyaw, ncol, nsig, stech, scap, hx, hy, hz, hv));
    }

    /**
     * A living thing's cursed energy.
     *
     * <p>Uses the player-variable pool when it holds any; otherwise only mobs from
     * cursedfate-family namespaces count, using their stored {@code CursedEnegry}
     * or, failing that, max health times 100.
     */
    public static double cursedEnergyOf(LivingEntity e) {
        var eo = e.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        // A pool of 0 or less falls through to the mob rules below.
        if (eo.isPresent() && eo.get().CursedEnegry > 0) {
            return eo.get().CursedEnegry;
        }
        String ns = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) != null
                ? ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).m_135827_() : "";
        // Any other namespace, or an entity type with no registry key, counts as holding none.
        if (!ns.startsWith("cursedfate") && !ns.equals("craftkaisen")
                && !ns.startsWith("cursed_fate")) {
            return 0;
        }
        double stored = e.getPersistentData().m_128459_("CursedEnegry");
        if (stored > 0) return stored;
        // Fallback estimate; a mob with 20 max health counts as 2000, which is green.
        return e.m_21233_() * 100.0;
    }

    /** Blue through green, yellow and orange to red, by amount of cursed energy held. */
    public static int colorFor(double ce) {
        // Thresholds are checked from high to low, so each band covers a range up to the next. For
        // example, 5000 is yellow.
        if (ce >= 20_000) return 0xFF2020; // red
        if (ce >= 8_000) return 0xFF8A10;  // orange
        if (ce >= 3_000) return 0xFFE818;  // yellow
        if (ce >= 800) return 0x30FF50;    // green
        return 0x22E0FF;                   // blue
    }

    /** Drops every active sense; clients are told nothing, as their own logout clears them. */
    public static void clearAll() { ACTIVE.clear(); }

    private static void bar(ServerPlayer p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }
}
