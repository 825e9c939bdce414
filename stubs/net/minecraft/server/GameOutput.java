// Stand-in part of the game: what a player would see or hear, one line each, on standard output
// (chat, action bar, block changes, effects, damage, pushes, sounds, particles, commands run).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

public final class GameOutput {
    /** The lines printed so far, for a test to read; emptied with clear(). */
    public static final List<String> LINES = new ArrayList<>();

    private GameOutput() {}

    public static synchronized void print(String line) {
        if (LINES.size() > 100_000) LINES.clear();
        LINES.add(line);
        System.out.println(line);
    }

    public static synchronized void clear() { LINES.clear(); }

    /** Whether a printed line contains the text. */
    public static synchronized boolean saw(String text) {
        return LINES.stream().anyMatch(l -> l.contains(text));
    }
}
