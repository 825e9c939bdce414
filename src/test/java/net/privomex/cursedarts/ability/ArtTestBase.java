package net.privomex.cursedarts.ability;

import net.minecraft.server.GameOutput;
import net.minecraft.world.entity.Entity;
import net.privomex.cursedarts.GameTestBase;

abstract class ArtTestBase extends GameTestBase {
    /** Sora at 0.5 64 0.5 facing +Z, prestiged 4 times, with the given arts unlocked and put in slots 1, 2, ... */
    void ready(String... arts) {
        // Four ranks give four tokens, enough for every art a test unlocks.
        joinPrestiged("Sora", 4);
        run("tp 0.5 64 0.5 0 0");
        for (int i = 0; i < arts.length; i++) {
            run("/cursedarts unlock " + arts[i], "/cursedarts allocate " + (i + 1) + " " + arts[i]);
        }
    }

    /** Taps key N and runs two ticks (the cast, then the key seen released). */
    void tap(int key) {
        run("key " + key, "release", "tick 2");
    }

    Entity spawn(String type, double x, double y, double z) {
        run("spawn " + type + " " + x + " " + y + " " + z);
        // The last entity in the list is taken to be the one just spawned.
        var all = game.server().m_129783_().entities();
        return all.get(all.size() - 1);
    }

    static long count(String text) {
        // Holds GameOutput.class while streaming LINES, so no line is added during the count.
        synchronized (GameOutput.class) {
            return GameOutput.LINES.stream().filter(l -> l.contains(text)).count();
        }
    }

    double ce() {
        return vars().CursedEnegry;
    }
}
