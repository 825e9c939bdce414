/*
 * Drives the /cursedarts command through scripted input and checks the chat it printed (saw), the
 * stored prestige record (data()) and the game's player variables (vars()). Lines run in the order
 * given, and each acts on what earlier ones set. The tests cover the info readout, the prestige
 * refusals and the reset, the operator-only setlevel, unlock refusals and token costs, and slot
 * binding.
 */
package net.privomex.cursedarts.command;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;

import net.minecraft.server.GameOutput;
import net.privomex.cursedarts.GameTestBase;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.client.ClientPrestige;
import net.privomex.cursedarts.data.CursedArtsData;
import net.privomex.cursedarts.prestige.PrestigeService;
import org.junit.jupiter.api.Test;

class CursedArtsCommandTest extends GameTestBase {
    private CursedArtsData.PlayerPrestige data() { return PrestigeService.data(game.me()); }

    @Test
    void infoShowsRankCeilingLevelAndLoadout() {
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock breach", "/cursedarts allocate 2 breach", "set CEMastery 42", "/cursedarts info");
        // Rank 1 gives a ceiling of 100 + 14 = 114, and tokens read 0 because unlocking breach
        // spent rank 1's single token.
        assertTrue(saw("Prestige 1 · Tokens: 0 · Ceiling: 114"));
        assertTrue(saw("Level 1/114  CE 42"));
        assertTrue(saw("Unlocked: Domain Invasion"));
        assertTrue(saw("Domain Invasion→cf slot 2"));
    }

    @Test
    void prestigeRefusedBelowCeilingAndAtPeak() {
        // Unprestiged Sora has ceiling 100, so level 99 is refused and rank and level stay as they
        // were.
        run("join Sora op", "set Level 99", "/cursedarts prestige");
        assertTrue(saw("You must reach level 100 to prestige"));
        assertEquals(0, data().rank);
        assertEquals(99, vars().Level);

        joinPrestiged("Kai", 5);
        assertEquals(5, data().rank);
        GameOutput.clear();
        // Rank 5's ceiling of 170 is treated as the peak, so prestige is refused and nothing
        // changes.
        run("set Level 170", "/cursedarts prestige");
        assertTrue(saw("You've reached the peak"));
        assertEquals(5, data().rank);
        assertEquals(170, vars().Level);
    }

    @Test
    void prestigeAtCeilingResetsLevelAndGrantsRankAndToken() {
        joinPrestiged("Sora", 1);
        // At rank 1's ceiling of 114, prestige resets level, xp and xpMaxLevel to 1, 0 and 100,
        // raises rank to 2 and adds a token for 2 in all. It then reports the new ceiling, 100 +
        // 14·2 = 128.
        run("set Level 114", "set xp 90", "set xpMaxLevel 220", "/cursedarts prestige");
        assertEquals(1, vars().Level);
        assertEquals(0, vars().xp);
        assertEquals(100, vars().xpMaxLevel);
        assertEquals(2, data().rank);
        assertEquals(2, data().tokens);
        assertEquals(2, ClientPrestige.rank);
        assertTrue(saw("ceiling now 128"));
    }

    @Test
    void setlevelNeedsPermissionIsCappedAndTargetsOthers() {
        // Kai has no op, so setlevel is hidden from Kai and the dispatcher reports an unknown
        // command.
        run("join Sora op", "join Kai", "/cursedarts setlevel 50");
        assertTrue(saw("Unknown or incomplete command"));
        assertEquals(1, vars().Level);

        // Sora is unprestiged, so 170 is cut to the ceiling of 100.
        run("as Sora", "/cursedarts setlevel 170");
        assertEquals(100, vars().Level);
        assertTrue(saw("capped at your prestige ceiling 100"));

        run("/cursedarts setlevel 60 Kai");
        assertEquals(60, vars(game.server().m_6846_().m_11255_("Kai")).Level);
        assertEquals(100, vars().Level);
    }

    @Test
    void unlockRefusals() {
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock nope");
        assertTrue(saw("Unknown ability"));

        // This refusal spends no token and unlocks nothing.
        run("set Technique Heavenly Restriction", "/cursedarts unlock falling_blossom");
        assertTrue(saw("Heavenly Restriction body holds no cursed energy. Falling Blossom Emotion is beyond it"));
        assertEquals(1, data().tokens);
        assertTrue(data().unlocked.isEmpty());

        run("/cursedarts unlock special_grade");
        assertEquals(0, vars().CurrentGrade);
        assertEquals(0, data().tokens);
        run("/cursedarts unlock special_grade");
        assertTrue(saw("Already unlocked: Special Grade"));
        // With 0 tokens left, breach is refused for its cost of 1.
        run("set Technique Limitless", "/cursedarts unlock breach");
        assertTrue(saw("Not enough tokens for Domain Invasion (need 1)"));
        assertEquals(EnumSet.of(AbilityType.SPECIAL_GRADE), data().unlocked);
        assertEquals(0, data().tokens);
    }

    @Test
    void allocateNeedsUnlockAndClearslotEmpties() {
        joinPrestiged("Sora", 1);
        run("set AbilityNum3 7", "/cursedarts allocate 3 breach");
        assertTrue(saw("Unlock Domain Invasion first."));
        assertEquals(7, vars().AbilityNum3);

        run("/cursedarts unlock breach", "/cursedarts allocate 8 breach");
        // Slot 8 lives in AbilityNum15, with breach stored as 200, and findArtSlot maps it back to
        // 8.
        assertEquals(200, vars().AbilityNum15);
        assertEquals(8, PrestigeService.findArtSlot(game.me(), AbilityType.BREACH));
        run("/cursedarts clearslot 8");
        assertEquals(0, vars().AbilityNum15);
        assertEquals(7, vars().AbilityNum3);
    }
}
