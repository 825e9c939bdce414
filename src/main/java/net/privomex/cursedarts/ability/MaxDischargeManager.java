package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3f;

/**
 * Max Discharge — the user gathers cursed energy while holding the ability, then erupts.
 *
 * <p>Flow: {@link #begin} starts a charge of {@link #CHARGE_TICKS}; letting go early
 * disperses it. Once charged, the discharge stays active while the ability is held
 * ({@code holdability}): every tick it burns cursed energy and pushes living entities in
 * {@link #RADIUS} away, damaging them every {@link #HIT_EVERY} ticks. It ends when the
 * player lets go or runs out of cursed energy.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class MaxDischargeManager {

    /** Ticks from first press to the eruption. */
    private static final int CHARGE_TICKS = 60;
    /** How often (in server ticks) caught entities are damaged. */
    private static final int HIT_EVERY = 4;
    /**
     * Entities are gathered from the bounding box grown by this amount, then trimmed to a true
     * sphere in dischargeTick.
     */
    private static final double RADIUS = 15.0;
    /** Minimum cursed energy needed to start charging. */
    private static final double MIN_CE = 50.0;
    /** Fraction of the max reserve drained per tick while discharging (at least 8). */
    private static final double BURN_FRACTION = 0.012;

    /** Vent colour, cached at erupt. */
    private record Discharge(float r, float g, float b) {}

    /** player → server tick the charge completes. */
    private static final Map<UUID, Long> CHARGING = new HashMap<>();
    /** player → discharge colour; present == the discharge is active. */
    private static final Map<UUID, Discharge> ACTIVE = new HashMap<>();
    private static long serverTick = 0;

    /** Scale of the aura started by {@link #startAura}. */
    private static final int AURA_SCALE = 8;

    private MaxDischargeManager() {}

    /**
     * Starts charging, unless the player is already charging or discharging or lacks
     * {@link #MIN_CE} cursed energy.
     */
    public static void begin(ServerPlayer p) {
        // One state per player: a charge or discharge already in progress makes a repeat press a
        // no-op.
        if (CHARGING.containsKey(p.m_20148_()) || ACTIVE.containsKey(p.m_20148_())) return;
        if (ce(p) < MIN_CE) { bar(p, "§7Not enough cursed energy to discharge."); return; }
        // Stores the completion tick, not a countdown; with serverTick 100 the charge finishes at
        // 160.
        CHARGING.put(p.m_20148_(), serverTick + CHARGE_TICKS);
        bar(p, "§dGathering cursed energy… §8(hold to keep venting)");
        p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_12376_,
                SoundSource.PLAYERS, 1.2f, 0.6f);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        serverTick++;
        if (CHARGING.isEmpty() && ACTIVE.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Without a server no player can be resolved, so both maps are emptied; auras are not
        // removed here.
        if (server == null) { CHARGING.clear(); ACTIVE.clear(); return; }

        // Charging: holding through the full charge erupts; letting go early disperses it.
        Iterator<Map.Entry<UUID, Long>> ch = CHARGING.entrySet().iterator();
        while (ch.hasNext()) {
            var e = ch.next();
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            // A player who left or died loses the charge silently, with no message.
            if (p == null || !p.m_6084_()) { ch.remove(); continue; }
            if (!isHolding(p)) {
                ch.remove();
                bar(p, "§7Released. The gathered energy disperses.");
                continue;
            }
            // Remaining 60 → 1 shows the charge effects; at 0 or below it erupts on that same
            // tick.
            long remaining = e.getValue() - serverTick;
            if (remaining > 0) {
                chargeFx(p, remaining);
            } else {
                ch.remove();
                // erupt adds to ACTIVE, so the discharge loop below already runs its first tick
                // during this same server tick.
                erupt(p);
            }
        }

        // Discharge: while held, burn reserve and sweep the field each tick.
        // Letting go ends it.
        Iterator<Map.Entry<UUID, Discharge>> ac = ACTIVE.entrySet().iterator();
        while (ac.hasNext()) {
            var e = ac.next();
            ServerPlayer p = server.m_6846_().m_11259_(e.getKey());
            // stopAura needs a live player to run a command, so an offline player's entry is
            // dropped without removing the aura.
            if (p == null || !p.m_6084_()) { ac.remove(); if (p != null) stopAura(p); continue; }
            if (!isHolding(p)) { ac.remove(); stopAura(p); bar(p, "§dYou close the floodgates."); continue; }
            // dischargeTick returns false when the capability is missing or energy is already
            // zero.
            if (!dischargeTick(p, e.getValue())) { ac.remove(); stopAura(p); }  // ran dry
        }

    }

    // ── the aura ──────────────────────────────────────────────────────────────

    /** Starts the cursed-energy aura on the player in their colour. */
    private static void startAura(ServerPlayer p) {
        runPhoton(p, "photon fx photon:cursedenergyaura" + fxColour(p)
                + " entity @s 0 -0.5 0 0 0 0 "+AURA_SCALE+" "+AURA_SCALE+" "+AURA_SCALE+" 0 true true xrot");
    }

    private static void stopAura(ServerPlayer p) {
        runPhoton(p, "photon fx remove entity @s true photon:cursedenergyaura" + fxColour(p));
    }

    /** The aura name suffix for the player's cursed-energy colour. */
    private static String fxColour(ServerPlayer p) {
        String c = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.CursedEnergyColour).orElse("");
        // Aura names exist for fewer colours than colorOf: orange shares the red aura, and white,
        // cyan and unknown fall back to blue.
        return switch (c == null ? "" : c.toLowerCase()) {
            case "red", "orange" -> "red";  case "purple" -> "purple";
            case "pink" -> "pink";          case "green" -> "green";
            case "yellow"-> "yellow";       case "black"-> "black";
            default      -> "blue";
        };
    }

    /** Runs a photon command as the player at permission level 4, with output suppressed. */
    private static void runPhoton(ServerPlayer p, String command) {
        // The player's command source is raised to level 4 and silenced so the photon command runs
        // regardless of the player's permissions.
        p.f_8924_.m_129892_().m_230957_(
                p.m_20203_().m_81324_().m_81325_(4), command);
    }

    private static boolean isHolding(ServerPlayer p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.holdability).orElse(false);
    }

    // ── charge + eruption ────────────────────────────────────────────────────

    private static void chargeFx(ServerPlayer p, long remaining) {
        // With remaining 60 progress is 0 (ring radius 2.0); with remaining 15 it is 0.75 (radius
        // 0.875).
        float progress = 1.0f - remaining / (float) CHARGE_TICKS;   // 0 → 1
        double radius = 2.0 - 1.5 * progress;                        // motes close inward as it charges
        DustParticleOptions dust = new DustParticleOptions(vec(colorOf(p)), 1.1f + progress);
        double angle = (serverTick % 20) / 20.0 * Math.PI * 2.0;
        for (int i = 0; i < 3; i++) {
            double a = angle + i * (Math.PI * 2.0 / 3.0);
            p.m_284548_().m_8767_(dust, p.m_20185_() + Math.cos(a) * radius, p.m_20186_() + 1.0,
                    p.m_20189_() + Math.sin(a) * radius, 2, 0.05, 0.3, 0.05, 0.0);
        }
        // Fires at 60, 40 and 20 remaining, shown as 4, 3, 2; a charge finishing at 0 erupts
        // instead of showing 1.
        if (remaining % 20 == 0) {
            bar(p, "§dMax Discharge in §f" + (remaining / 20 + 1) + "§d…");
        }
    }

    /** Starts the discharge: caches the colour, starts the aura and plays the blast. */
    private static void erupt(ServerPlayer p) {
        int rgb = colorOf(p);
        // Colour is fixed at eruption, so changing the colour mid-discharge does not affect this
        // Discharge record.
        ACTIVE.put(p.m_20148_(), new Discharge(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f));
        startAura(p);
        SoundEvent blast = ForgeRegistries.SOUND_EVENTS
                .getValue(new ResourceLocation("cursedfate", "lapseblueexplosion"));
        p.m_284548_().m_5594_(null, p.m_20183_(),
                blast != null ? blast : SoundEvents.f_11913_,
                SoundSource.PLAYERS, 2.0f, 0.85f);
        bar(p, "§dMax Discharge! §8(hold to keep venting)");
    }

    /** One discharge tick: burn reserve, push everything in range away, damage every {@link #HIT_EVERY} ticks. Returns false once dry. */
    private static boolean dischargeTick(ServerPlayer p, Discharge d) {
        Optional<CursedfateModVariables.PlayerVariables> opt = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        if (opt.isEmpty()) return false;
        CursedfateModVariables.PlayerVariables v = opt.get();
        // A player who reaches exactly zero after a burn still gets that tick's sweep; the
        // discharge ends on the following tick.
        if (v.CursedEnegry <= 0.0) { bar(p, "§cThe discharge sputters out: cursed energy spent."); return false; }

        // The toll: a slice of the max reserve every tick, regardless of who is in range.
        double burn = Math.max(8.0, v.CursedEnegryMax * BURN_FRACTION);
        double ceNow = v.CursedEnegry;
        v.CursedEnegry = Math.max(0.0, v.CursedEnegry - burn);
        v.syncPlayerVariables(p);

        // Damage scales with the cursed energy held before this tick's burn; knock-back
        // applies every tick, damage only on hit ticks.
        flameFx(p, d);
        boolean hitTick = serverTick % HIT_EVERY == 0;
        float perHit = hitTick
                ? (float) Math.max(2.5, 2.0 * Math.pow(ceNow / 1000.0, 1.2) + 2.0) : 0.0f;

        AABB box = p.m_20191_().m_82400_(RADIUS);
        for (LivingEntity target : p.m_284548_().m_45976_(LivingEntity.class, box)) {
            // Skips the user, spectators and creative-mode players.
            if (target == p || target.m_5833_() || target instanceof Player pl && pl.m_7500_()) continue;
            double dist = target.m_20182_().m_82554_(p.m_20182_());
            if (dist > RADIUS) continue;

            // Horizontal push away from the user, falling off linearly with distance
            // (1.0 at the source, 0.5 at the rim); a random direction if on top of the user.
            Vec3 away = target.m_20182_().m_82546_(p.m_20182_());
            // A target almost exactly at the user's position has no usable direction, so a random
            // horizontal one is normalised instead.
            away = away.m_82556_() < 1.0e-4
                    ? new Vec3(p.m_217043_().m_188500_() - 0.5, 0, p.m_217043_().m_188500_() - 0.5).m_82541_()
                    : new Vec3(away.f_82479_, 0, away.f_82481_).m_82541_();
            // At the source 0.08, at half radius 0.06, at the rim 0.04.
            double strength = 0.08 * (1.0 - 0.5 * (dist / RADIUS));
            target.m_5997_(away.f_82479_ * strength, 0.02, away.f_82481_ * strength);
            target.f_19864_ = true;   // force the velocity to sync to the client
            // Resetting invulnerability time lets every hit tick land even though hits come every
            // 4 ticks, inside the usual immunity window.
            if (hitTick) { target.f_19802_ = 0; target.m_6469_(p.m_269291_().m_269104_(p, p), perHit); }
        }
        return true;
    }

    /** A periodic rumble while the discharge is active. */
    private static void flameFx(ServerPlayer p, Discharge d) {
        if (serverTick % 12 == 0) {
            p.m_284548_().m_5594_(null, p.m_20183_(), SoundEvents.f_11874_,
                    SoundSource.PLAYERS, 0.9f, 0.65f);
        }
    }

    // ── helpers ──────────────────────────────────────────────────────────────

    private static int colorOf(ServerPlayer p) {
        String c = p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.CursedEnergyColour).orElse("");
        return switch (c == null ? "" : c.toLowerCase()) {
            case "red"    -> 0xE9312B;  case "purple" -> 0x9C27E8;
            case "pink"   -> 0xFF5FD2;  case "green"  -> 0x3BF66B;
            case "yellow" -> 0xF6E33B;  case "orange" -> 0xFF8A10;
            case "white"  -> 0xF2F2FF;  case "black"  -> 0x5A2478;
            case "cyan"   -> 0x22E0FF;
            default       -> 0x3B76F6;
        };
    }

    private static Vector3f vec(int rgb) {
        return new Vector3f(((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f);
    }

    private static double ce(ServerPlayer p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.CursedEnegry).orElse(0.0);
    }

    private static void bar(ServerPlayer p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }

    /**
     * Clears state only; any running auras are not removed.
     */
    public static void clearAll() { CHARGING.clear(); ACTIVE.clear(); }
}
