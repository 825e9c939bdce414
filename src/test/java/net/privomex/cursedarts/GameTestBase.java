package net.privomex.cursedarts;

import cursedfate.network.CursedfateModVariables;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraft.server.GameOutput;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs each test in a fresh single-player game with the mod loaded, driven by the example
 * console's actions.
 */
public abstract class GameTestBase {
    @TempDir
    protected Path world;
    protected Main game;

    @BeforeEach
    void startGame() {
        // GameOutput is static and outlives each game. It is cleared here, or saw() would match
        // lines printed by an earlier test.
        GameOutput.clear();
        // @TempDir gives each test an empty world folder. Restarts inside one test reuse the same
        // folder, so saves carry over there.
        game = new Main(world.toFile());
    }

    @AfterEach
    void stopGame() {
        // null if startup threw, or if a test stopped the game and cleared the field itself.
        if (game != null) game.stop();
    }

    /** Runs console actions in order. */
    protected void run(String... lines) {
        for (String line : lines) game.run(line);
    }

    /** The current player's variables on the server. */
    protected CursedfateModVariables.PlayerVariables vars() {
        return vars(game.me());
    }

    protected static CursedfateModVariables.PlayerVariables vars(ServerPlayer p) {
        return p.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().orElseThrow();
    }

    /** Whether any printed line holds the text. */
    protected static boolean saw(String text) {
        return GameOutput.saw(text);
    }

    /** Joins an operator and prestiges it the given number of times. */
    protected void joinPrestiged(String name, int ranks) {
        run("join " + name + " op");
        for (int r = 0; r < ranks; r++) {
            // Before the r-th prestige, Level is set to 100 + 14r, giving 100, 114, 128 and 142
            // for four ranks.
            run("set Level " + (100 + r * 14), "/cursedarts prestige");
        }
    }
}
