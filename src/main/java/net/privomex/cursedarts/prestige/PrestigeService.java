package net.privomex.cursedarts.prestige;

import cursedfate.network.CursedfateModVariables;

import java.util.Optional;

import net.privomex.cursedarts.ability.AbilityNumSlots;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.data.CursedArtsData;
import net.privomex.cursedarts.net.PrestigeSync;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Core prestige math + roster unlocks + art-slot management.
 * <p>
 * Levels are NOT tracked here. {@code PlayerVariables.Level} (cursedfate's own root
 * level) is the single source of truth — Prestige just reads it, resets it to 1,
 * bumps per-player rank, and grants one token.
 * <p>
 * <b>Art slots:</b> exposed as slots 1..22.
 */
public final class PrestigeService {

    public static final int BASE_CAP = 100;
    public static final int CAP_PER_RANK = 14;
    public static final int MAX_PRESTIGE = 5;

    private PrestigeService() {}

    /**
     * Example: rank 0 gives 100, rank 2 gives 128, rank 5 gives 170.
     */
    public static int capFor(int rank) { return BASE_CAP + rank * CAP_PER_RANK; }

    public static CursedArtsData.PlayerPrestige data(ServerPlayer player) {
        // Prestige data lives in world-saved data keyed by UUID, created on first access.
        return CursedArtsData.get(player.m_284548_()).getOrCreate(player.m_20148_());
    }

    private static void markDirty(ServerPlayer player) {
        // Marks the saved data dirty so the changed rank, tokens or unlocks are written to disk.
        CursedArtsData.get(player.m_284548_()).m_77762_();
    }

    /** Reads the player's current level straight from cursedfate. */
    public static double getLevel(ServerPlayer player) {
        Optional<CursedfateModVariables.PlayerVariables> v = player
                .getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
        // A player without the capability reads as level 0, so canPrestige is false for them.
        return v.map(pv -> pv.Level).orElse(0.0);
    }

    public static boolean canPrestige(ServerPlayer player) {
        // Both rank and level must qualify; at rank 5 the check fails no matter what the level is.
        return data(player).rank < MAX_PRESTIGE && getLevel(player) >= capFor(data(player).rank);
    }

    /** Reset level → 1 (fresh XP to climb again), bump rank, grant +1 token. */
    public static boolean prestige(ServerPlayer player) {
        int rank = data(player).rank;
        if (rank >= MAX_PRESTIGE) {
            // The 170 in the message is capFor(MAX_PRESTIGE): 100 + 5 * 14.
            msg(player, "§dPrestige §5" + MAX_PRESTIGE + "§d is the ceiling. You've reached the peak (level and mastery 170).");
            return false;
        }
        if (!canPrestige(player)) {
            msg(player, "§7You must reach level " + capFor(rank) + " to prestige.");
            return false;
        }

        // Reset root level to 1.
        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                .ifPresent(v -> {
                    // Dropping to 1 is below 100, so MasteryClimb's restore does not undo this
                    // reset.
                    v.Level = 1.0;
                    v.xp = 0.0;
                    // Puts back the 100-XP-per-level curve, replacing the 220 MasteryClimb writes
                    // past 100.
                    v.xpMaxLevel = 100.0;
                    v.syncPlayerVariables(player);
                });

        CursedArtsData.PlayerPrestige pp = data(player);
        // Rank goes up after the reset, so the new cap applies from the player's next climb.
        pp.rank++;
        pp.tokens++;
        markDirty(player);
        // Sends the new rank and tokens to the client after the data is marked dirty.
        PrestigeSync.send(player);
        msg(player, "§dPrestige §5" + pp.rank + "§d! §7Level reset · ceiling now §f"
                + capFor(pp.rank) + "§7 · §d+1 token §7(" + pp.tokens + " total).");
        return true;
    }

    // --- roster (curse arts gated by token cost) ---

    /** whether the player's cursedfate technique has no cursed energy (Heavenly Restriction) */
    public static boolean isHeavenlyRestricted(ServerPlayer player) {
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> "Heavenly Restriction".equals(v.Technique)).orElse(false);
    }

    /**
     * Unlocks an ability for tokens. Gates CE-using arts behind Heavenly Restriction
     * (body holds no cursed energy), and applies Special-Grade's grade-0 the moment
     * it's bought. Returns false (with a chat reason) if refused or can't afford.
     */
    public static boolean unlock(ServerPlayer player, AbilityType ability) {
        CursedArtsData.PlayerPrestige pp = data(player);

        // CE arts are off-limits under Heavenly Restriction (the body holds no cursed energy).
        if (ability.requiresCursedEnergy && isHeavenlyRestricted(player)) {
            msg(player, "§7Your Heavenly Restriction body holds no cursed energy. "
                    + ability.display + " is beyond it.");
            return false;
        }

        if (pp.unlocked.contains(ability)) {
            msg(player, "§7Already unlocked: " + ability.display);
            return false;
        }
        if (pp.tokens < ability.tokenCost) {
            msg(player, "§7Not enough tokens for " + ability.display + " (need " + ability.tokenCost + ").");
            return false;
        }
        // Tokens are taken only after every check passes, and cannot go negative since cost ≤
        // tokens here.
        pp.tokens -= ability.tokenCost;
        pp.unlocked.add(ability);
        markDirty(player);

        // The grade change is applied only at purchase; it is not repeated on later logins.
        if (ability == AbilityType.SPECIAL_GRADE) applySpecialGrade(player);

        msg(player, "§aUnlocked §f" + ability.display + "§a. §7(" + pp.tokens + " tokens left)");
        return true;
    }

    /** Special-Grade arts = grade 0; buying it sets cursedfate's CurrentGrade to 0. */
    public static void applySpecialGrade(ServerPlayer player) {
        cap(player).ifPresent(v -> { v.CurrentGrade = 0; v.syncPlayerVariables(player); });
    }

    // --- art slots ---

    private static Optional<CursedfateModVariables.PlayerVariables> cap(ServerPlayer player) {
        return player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve();
    }

    /** Which slot (1..22) currently holds this ability, or 0 if unequipped. */
    public static int findArtSlot(ServerPlayer player, AbilityType ability) {
        Optional<CursedfateModVariables.PlayerVariables> opt = cap(player);
        if (opt.isEmpty()) return 0;
        CursedfateModVariables.PlayerVariables v = opt.get();
        for (int s = 1; s <= AbilityNumSlots.COUNT; s++) {
            // Slot values are doubles and are rounded before comparing, so tiny float drift still
            // matches the id.
            if ((int) Math.round(AbilityNumSlots.get(v, s)) == ability.cursedfateId) return s;
        }
        return 0;
    }

    /** current occupant id of a slot (0 = empty), for UI. */
    public static int slotId(ServerPlayer player, int slot) {
        return cap(player).map(v -> (int) Math.round(AbilityNumSlots.get(v, slot))).orElse(0);
    }

    /** Places (or clears, if null) an art in a slot, replacing whatever is there. Requires unlock. */
    public static void setSlot(ServerPlayer player, int slot, AbilityType art) {
        // Slots outside 1..22 are ignored with no message.
        if (slot < 1 || slot > AbilityNumSlots.COUNT) return;
        // A null art clears the slot and needs no unlock.
        if (art != null && !data(player).unlocked.contains(art)) {
            msg(player, "§7Unlock " + art.display + " first.");
            return;
        }
        cap(player).ifPresent(v -> {
            // A slot cleared by a null art is stored as 0, the same value findArtSlot and slotId
            // report as empty.
            AbilityNumSlots.set(v, slot, art == null ? 0 : art.cursedfateId);
            v.syncPlayerVariables(player);
        });
    }

    private static void msg(ServerPlayer player, String s) {
        player.m_5661_(Component.m_237113_(s), false);
    }
}
