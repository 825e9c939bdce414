/*
 * Checks how ticks let a prestiged player turn stored xp into level and mastery gains above 100,
 * stopping at the rank's ceiling. It also checks that a rank 0 player is left as set. Each test
 * sets values by command, ticks, and reads them back through vars().
 */
package net.privomex.cursedarts.prestige;

import static org.junit.jupiter.api.Assertions.*;

import net.privomex.cursedarts.GameTestBase;
import org.junit.jupiter.api.Test;

class MasteryClimbTest extends GameTestBase {
    @Test
    void prestigedPlayerClimbsLevelAndMasteries() {
        joinPrestiged("Sora", 1);
        // Each mastery level here costs 100 xp. CE's 1000 climbs 4 levels to the ceiling of 114
        // and keeps 600. Strength spends MeleeMasteryXp 150 on one level, and Weapon spends 320 on
        // three. Innate's 250 gives two levels, with the 50 left shown in InnateXPReworked.
        run("set Level 110", "set xp 500", "set CEMastery 110", "set CEMasteryXp 1000",
                "set InnateMastery 100", "set InnateMasteryXp 250", "set StrengthMastery 101", "set MeleeMasteryXp 150",
                "set WeaponMastery 102", "set WeaponMasteryXp 320", "tick");
        var v = vars();
        assertEquals(112, v.Level);
        assertEquals(60, v.xp);
        assertEquals(220, v.xpMaxLevel);
        assertEquals(114, v.CEMastery);
        assertEquals(600, v.CEMasteryXp);
        assertEquals(0, v.InnateMasteryXp);
        assertEquals(102, v.InnateMastery);
        assertEquals(50, v.InnateXPReworked);
        assertEquals(102, v.StrengthMastery);
        assertEquals(50, v.MeleeMasteryXp);
        assertEquals(105, v.WeaponMastery);
        assertEquals(20, v.WeaponMasteryXp);
    }

    @Test
    void climbStopsAtCeilingAndHoldsSurplus() {
        joinPrestiged("Sora", 1);
        // From 113 only one level is possible, and a further tick keeps level 114 with xp at 220.
        run("set Level 113", "set xp 1000", "tick");
        assertEquals(114, vars().Level);
        run("tick");
        assertEquals(114, vars().Level);
        assertEquals(220, vars().xp);
    }

    @Test
    void levelPushedTowardHundredIsRestoredButPrestigeResetIsKept() {
        joinPrestiged("Sora", 1);
        // A drop from 112 to 100 between ticks is undone, but prestige's reset to level 1 survives
        // the next tick.
        run("set Level 112", "tick", "set Level 100", "tick");
        assertEquals(112, vars().Level);
        run("set Level 114", "tick", "/cursedarts prestige", "tick");
        assertEquals(1, vars().Level);
        assertEquals(2, PrestigeService.data(game.me()).rank);
    }

    @Test
    void rankZeroPlayerIsLeftAlone() {
        run("join Kai", "set Level 100", "set xp 500", "set CEMastery 90", "set CEMasteryXp 1000",
                "set InnateMasteryXp 300", "tick");
        var v = vars();
        assertEquals(100, v.Level);
        assertEquals(500, v.xp);
        assertEquals(100, v.xpMaxLevel);
        assertEquals(90, v.CEMastery);
        assertEquals(1000, v.CEMasteryXp);
        assertEquals(300, v.InnateMasteryXp);
    }
}
