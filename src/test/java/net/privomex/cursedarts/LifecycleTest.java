/*
 * Exercises the mod across restarts, joins, leaves and a server stop, on top of GameTestBase's
 * fresh world per test. restart stops the game and builds a new one over the same temporary world
 * folder, so anything read back after it must have come from disk. log swaps System.out for a
 * buffer while the work runs and still echoes what it caught. The tests check load-time messages
 * and packet ids, saved prestige data, what a login sends and reapplies, and what leaving and
 * stopping release.
 */
package net.privomex.cursedarts;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.network.FriendlyByteBuf;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.ability.GlowColors;
import net.privomex.cursedarts.client.ClientPrestige;
import net.privomex.cursedarts.data.CursedArtsData;
import net.privomex.cursedarts.net.*;
import net.privomex.cursedarts.prestige.PrestigeService;
import org.junit.jupiter.api.Test;

class LifecycleTest extends GameTestBase {
    /** Runs the work and returns what the server log printed meanwhile. */
    private static String log(Runnable work) {
        // The original stream is kept so the finally block can put it back even if the work
        // throws; otherwise every later print in the run would land in this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            work.run();
        } finally {
            System.setOut(out);
        }
        // Echoes the captured text to the real output so it still shows in the test log, then
        // returns the same text for assertions.
        out.print(bytes);
        return bytes.toString();
    }

    private void restart() {
        game.stop();
        // game is nulled before the new Main is built so that, if construction throws, stopGame
        // sees null and does not stop the already stopped game a second time.
        game = null;
        game = new Main(world.toFile());
    }

    private CursedArtsData.PlayerPrestige data() { return PrestigeService.data(game.me()); }

    @Test
    void loadVerifiesPatchesAndRegistersMessagesInOrder() {
        assertTrue(log(this::restart).contains("all 7 cursedfate level paths loaded clean"));
        Object[] msgs = {new C2SPrestigeAction(C2SPrestigeAction.Action.OPEN, "", 0),
                new S2CPrestigeState(0, 0, 1, false, new boolean[0], new int[0]),
                new S2CGlowState(UUID.randomUUID(), 0), new S2CPrestigeRank(0), S2CSenseTargets.clear()};
        // Each message's encoding must start with a varint equal to its index in msgs, so the
        // array order pins the id each type is sent under: C2SPrestigeAction 0 through
        // S2CSenseTargets 4.
        for (int i = 0; i < msgs.length; i++) {
            FriendlyByteBuf b = CursedArtsMod.CHANNEL.encode(msgs[i]);
            assertEquals(i, b.m_130242_(), msgs[i].getClass().getSimpleName());
        }
        run("join Sora op");
        // A stale client rank of 3 must be overwritten with 0 by PrestigeSync.send for a player
        // who never prestiged, showing the send reaches ClientPrestige in this single-player run.
        ClientPrestige.rank = 3;
        PrestigeSync.send(game.me());
        assertEquals(0, ClientPrestige.rank);
    }

    @Test
    void prestigeDataSurvivesSaveAndReload() {
        joinPrestiged("Sora", 2);
        // Two restarts split the writes: the first checks the rank from before it survives, the
        // second that the unlock and the Level set after a reload were saved too; tokens 1 is rank
        // 2 minus the one spent on breach.
        restart();
        run("join Sora op", "/cursedarts unlock breach", "set Level 7");
        restart();
        run("join Sora op");
        assertEquals(2, data().rank);
        assertEquals(1, data().tokens);
        assertEquals(EnumSet.of(AbilityType.BREACH), data().unlocked);
        assertEquals(7, vars().Level);
    }

    @Test
    void loginSendsRankAndReappliesSpecialGrade() {
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock special_grade", "set CurrentGrade 3", "leave Sora");
        // Clearing the client rank first means the 1 seen after the rejoin can only have come from
        // the login.
        ClientPrestige.rank = 0;
        run("join Sora op");
        assertEquals(1, ClientPrestige.rank);
        assertEquals(0, vars().CurrentGrade);
    }

    @Test
    void logoutAndStopReleasePlayerState() {
        // The first key press records the shroud colour under the player's id; leaving must clear
        // it. After rejoining, Level must still read 100 after a tick, not the 112 set before the
        // leave, and the same key must bring the colour back.
        joinPrestiged("Sora", 1);
        // The player leaves before any tick sees the key released.
        run("/cursedarts unlock falling_blossom", "/cursedarts allocate 1 falling_blossom", "set Level 112",
                "key 1", "tick", "release");
        UUID id = game.me().m_20148_();
        assertEquals(GlowColors.FALLING_BLOSSOM, GlowColors.colorFor(id));
        String log = log(() -> run("leave Sora"));
        assertEquals(0, GlowColors.colorFor(id));
        run("tick", "join Sora op", "set Level 100", "key 1", "tick");
        assertEquals(100, vars().Level);
        assertEquals(GlowColors.FALLING_BLOSSOM, GlowColors.colorFor(id));
        // Stop output joins the leave output, and neither may report a failed cleanup step; game
        // is nulled because the stop already ended it.
        log += log(() -> run("stop"));
        game = null;
        assertFalse(log.contains("cleanup step failed"), log);
    }
}
