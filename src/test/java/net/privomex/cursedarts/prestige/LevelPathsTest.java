/*
 * Checks that a prestiged player's level can pass 100 through each of the game's level paths and
 * that mastery is capped by rank. It also checks that the client readouts and the arts menu
 * tooltips show the rank's ceiling and each slot's content. Menu clicks use screen coordinates
 * from the layout noted in the last test.
 */
package net.privomex.cursedarts.prestige;

import static org.junit.jupiter.api.Assertions.*;

import cursedfate.procedures.ReturnMasteryProcedure;
import cursedfate.procedures.ReturnXpProcedure;
import cursedfate.procedures.SetXpProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.server.GameOutput;
import net.privomex.cursedarts.GameTestBase;
import net.privomex.cursedarts.ability.AbilityType;
import org.junit.jupiter.api.Test;

class LevelPathsTest extends GameTestBase {
    @Test
    void levelPathsPassHundred() {
        joinPrestiged("Sora", 1);
        // At rank 1, 300 xp takes level 100 to 103, and a following tick leaves it there.
        run("set Level 100", "xp 300");
        assertEquals(103, vars().Level);
        run("tick");
        assertEquals(103, vars().Level);

        run("set Level 100", "set xp 0", "set xpMaxLevel 100");
        // Called directly, the procedure turns 250 xp into level 102 with 50 xp left.
        SetXpProcedure.execute(game.me(), 250);
        assertEquals(102, vars().Level);
        assertEquals(50, vars().xp);

        run("/setlevel 150");
        assertEquals(150, vars().Level);
        run("set Level 100", "/addlevel 30");
        assertEquals(130, vars().Level);
    }

    @Test
    void masteryCapFollowsRank() {
        joinPrestiged("Sora", 1);
        // After the tick, Kai at rank 0 is cut to 100 in both masteries, while Sora's values of
        // 130 are cut to rank 1's ceiling of 114.
        run("set CEMastery 130", "set Level 130", "join Kai", "set CEMastery 130", "set StrengthMastery 101", "tick");
        assertEquals(100, vars().CEMastery);
        assertEquals(100, vars().StrengthMastery);
        run("as Sora");
        assertEquals(114, vars().CEMastery);
        assertEquals(114, vars().Level);
    }

    @Test
    void displaysShowClientCeilingAndDescriptionsOfArts() {
        joinPrestiged("Sora", 2);
        run("set CEMastery 120", "set Level 120");
        var client = Minecraft.m_91087_().f_91074_;
        // Rank 2's ceiling, 100 + 14·2 = 128, shows in both readouts.
        assertTrue(ReturnXpProcedure.execute(client).startsWith("Level 120/128"), ReturnXpProcedure.execute(client));
        assertTrue(ReturnMasteryProcedure.execute(client).startsWith("CE 120/128  Str 0/128"), ReturnMasteryProcedure.execute(client));

        // Arts menu at (213, 120): slot 2 at (152, 187), slot 5 at (236, 187), slot 6 empty at (264, 187).
        run("/cursedarts unlock falling_blossom", "/cursedarts allocate 2 falling_blossom", "set AbilityNum5 7",
                "menu", "click 160 195", "shot " + world.resolve("a.png"));
        assertTrue(saw("[tooltip] " + AbilityType.FALLING_BLOSSOM.description));
        run("click 244 195", "shot " + world.resolve("b.png"));
        assertTrue(saw("[tooltip] Cursed technique #7."));
        GameOutput.clear();
        // With the output cleared first, the empty slot 6 gives no tooltip.
        run("click 272 195", "shot " + world.resolve("c.png"));
        assertFalse(saw("[tooltip]"));
    }
}
