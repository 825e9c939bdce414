package net.privomex.cursedarts.prestige;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.privomex.cursedarts.CursedArtsMod;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Extends the CE / Innate / Strength / Weapon mastery curves and the player Level past
 * 100, up to the player's current prestige cap (100 + rank * 14).
 * <p>
 * A per-tick pass that, for players whose cap is above 100, rolls stored XP surpluses
 * into whole levels up to their own cap. Players at rank 0 (cap 100) are left untouched.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class MasteryClimb {
    /** Mastery XP needed per mastery point. */
    private static final double XP_PER_POINT = 100.0;

    /** Level XP needed per Level past 100; also written into {@code xpMaxLevel}. */
    private static final double LEVEL_XP_PER_LEVEL = 220.0;

    /**
     * player UUID → the Level they had at the end of the previous tick, used to detect
     * a Level that was pushed back down toward 100.
     */
    private static final Map<UUID, Double> LAST_LEVEL = new HashMap<>();

    private MasteryClimb() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Forge fires this event twice per tick; acting only on END runs the pass once per tick,
        // after that tick's own updates.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No server is available during startup or shutdown, so the pass is skipped then.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            int cap = PrestigeService.capFor(PrestigeService.data(player).rank);
            // Cap is 100 + rank * 14, so only rank 0 lands here; rank 1 already gives 114.
            if (cap <= PrestigeService.BASE_CAP) continue; // not prestiged — cursedfate owns the curve

            Optional<CursedfateModVariables.PlayerVariables> opt = player.getCapability(
                    CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
            // A player without the cursedfate capability has no curves to extend and is skipped.
            if (opt.isEmpty()) continue;
            CursedfateModVariables.PlayerVariables v = opt.get();

            // Put back a Level that was dropped toward 100 since the last tick.
            boolean changed = restoreClampedLevel(player.m_20148_(), v);

            // Move any innate mastery XP over to the reworked innate XP field.
            if (v.InnateMasteryXp > 0) {
                // Innate XP is always climbed from InnateXPReworked, so XP left in the old field
                // would never count toward a point.
                v.InnateXPReworked += v.InnateMasteryXp;
                v.InnateMasteryXp = 0;
                changed = true;
            }

            // Each climb runs even if an earlier one changed something, since |= evaluates both
            // sides.
            changed |= climb(v, cap, Stat.CE);
            changed |= climb(v, cap, Stat.INNATE);
            changed |= climb(v, cap, Stat.STRENGTH);
            changed |= climb(v, cap, Stat.WEAPON);

            changed |= climbLevel(v, cap);

            // Syncing only on change keeps the pass from sending a packet for every player every
            // tick.
            if (changed) v.syncPlayerVariables(player);
            // Recorded after climbing, so next tick compares against the Level this pass left
            // behind.
            LAST_LEVEL.put(player.m_20148_(), v.Level);
        }
    }

    /** Drops the player's last-Level record. */
    public static void forget(UUID id) { LAST_LEVEL.remove(id); }

    /** Drops every last-Level record. */
    public static void clearAll() { LAST_LEVEL.clear(); }

    /** The default Level ceiling. */
    private static final double CLAMP = 100.0;

    /**
     * If the player was above {@code CLAMP} last tick and is now lower but still at or
     * above it, restores the previous Level. Returns true if it restored anything.
     */
    private static boolean restoreClampedLevel(UUID id, CursedfateModVariables.PlayerVariables v) {
        Double prev = LAST_LEVEL.get(id);
        // Only a drop that stays at or above 100 is undone; a drop below 100 (such as the prestige
        // reset to 1) is kept.
        if (prev != null && prev > CLAMP && v.Level >= CLAMP && v.Level < prev) {
            v.Level = prev;
            return true;
        }
        return false;
    }

    /**
     * Promotes banked Level XP into whole Levels up to the player's prestige cap, at
     * {@code LEVEL_XP_PER_LEVEL} per Level. At the cap the XP is held at one Level's worth.
     */
    private static boolean climbLevel(CursedfateModVariables.PlayerVariables v, int cap) {
        // Below 100 the Level XP curve and xpMaxLevel are left alone.
        if (v.Level < CLAMP) return false; // still inside cursedfate's own domain
        boolean changed = false;
        // Past 100 each Level costs 220 instead of whatever xpMaxLevel held, so it is rewritten
        // whenever it differs.
        if (v.xpMaxLevel != LEVEL_XP_PER_LEVEL) {
            v.xpMaxLevel = LEVEL_XP_PER_LEVEL;
            changed = true;
        }
        // At or over the cap no Level is granted; surplus XP is cut back to 220 so it cannot pile
        // up.
        if (v.Level >= cap) {
            // At cap: keep the XP from growing past one Level's worth.
            if (v.xp > LEVEL_XP_PER_LEVEL) {
                v.xp = LEVEL_XP_PER_LEVEL;
                changed = true;
            }
            return changed;
        }
        int guard = 0;
        // Example: Level 110, cap 114, xp 1000 climbs four Levels to 114 and leaves xp 120. The
        // guard bounds the loop at 100,000 steps.
        while (v.Level < cap && v.xp >= LEVEL_XP_PER_LEVEL && guard++ < 100_000) {
            v.xp -= LEVEL_XP_PER_LEVEL;
            v.Level += 1.0;
            changed = true;
        }
        return changed;
    }

    /** climbs one stat toward {@code cap}, turning each XP_PER_POINT of stored XP into a point. */
    private static boolean climb(CursedfateModVariables.PlayerVariables v, int cap, Stat stat) {
        // A stat already at or above the cap is never lowered and its XP stays untouched.
        if (stat.get(v) >= cap) return false;
        boolean changed = false;
        int guard = 0;
        // Example: mastery 120, cap 128, XP 350 becomes mastery 123 and XP 50. The guard bounds
        // the loop at 100,000 steps.
        while (stat.get(v) < cap && stat.getXp(v) >= XP_PER_POINT && guard++ < 100_000) {
            stat.setXp(v, stat.getXp(v) - XP_PER_POINT);
            stat.set(v, stat.get(v) + 1.0);
            changed = true;
        }
        return changed;
    }

    /**
     * Maps each mastery stat to its value field and XP field so one climb loop serves all four.
     */
    private enum Stat {
        CE, INNATE, STRENGTH, WEAPON;

        double get(CursedfateModVariables.PlayerVariables v) {
            switch (this) {
                case CE: return v.CEMastery;
                case INNATE: return v.InnateMastery;
                case STRENGTH: return v.StrengthMastery;
                default: return v.WeaponMastery;
            }
        }

        void set(CursedfateModVariables.PlayerVariables v, double val) {
            switch (this) {
                case CE: v.CEMastery = val; return;
                case INNATE: v.InnateMastery = val; return;
                case STRENGTH: v.StrengthMastery = val; return;
                default: v.WeaponMastery = val; return;
            }
        }

        double getXp(CursedfateModVariables.PlayerVariables v) {
            switch (this) {
                case CE: return v.CEMasteryXp;
                // INNATE reads its XP from InnateXPReworked rather than InnateMasteryXp, which is
                // why the tick handler moves XP across first.
                case INNATE: return v.InnateXPReworked;
                case STRENGTH: return v.MeleeMasteryXp;
                default: return v.WeaponMasteryXp;
            }
        }

        void setXp(CursedfateModVariables.PlayerVariables v, double val) {
            switch (this) {
                case CE: v.CEMasteryXp = val; return;
                case INNATE: v.InnateXPReworked = val; return;
                case STRENGTH: v.MeleeMasteryXp = val; return;
                default: v.WeaponMasteryXp = val; return;
            }
        }
    }
}
