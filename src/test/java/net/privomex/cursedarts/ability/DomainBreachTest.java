/*
 * Game tests of Breach against a 3x3 wall of domain blocks at z 3, just ahead of the player facing
 * +Z: three hits shatter it, cracks count per spot and within a time window, and a hit during
 * cooldown or from inside a domain is refused.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DomainBreachTest extends ArtTestBase {
    private void wall(int x0, int x1) {
        for (int x = x0; x <= x1; x++)
            for (int y = 64; y <= 66; y++) run("block " + x + " " + y + " 3 cursedfate:domain_expansion_block");
    }

    /**
     * punch waits 13 ticks after the key, long enough that the next punch is past the cooldown;
     * two taps in a row give only one crack, and ten more ticks allow the second.
     */
    private void punch() {
        run("key 1", "release", "tick 13");
    }

    @Test
    void threeHitsShatterTheWall() {
        ready("breach");
        wall(-1, 1);
        punch();
        assertTrue(saw("The barrier cracks… (1/3)"));
        punch();
        assertTrue(saw("The barrier cracks… (2/3)"));
        assertFalse(saw("shatters"));
        punch();
        assertTrue(saw("The barrier shatters"));
        for (int x = -1; x <= 1; x++)
            for (int y = 64; y <= 66; y++) assertTrue(saw("[block] " + x + " " + y + " 3 -> minecraft:air"), x + " " + y);
    }

    @Test
    void cooldownAndInsideAreRefused() {
        ready("breach");
        wall(-1, 1);
        tap(1);
        tap(1);
        assertEquals(1, count("(1/3)"));
        assertFalse(saw("(2/3)"));
        run("tick 10");
        tap(1);
        assertTrue(saw("(2/3)"));

        // A domain block at 0 70 0, above the player, is enough for the player to count as inside.
        run("tick 13", "block 0 70 0 cursedfate:domain_expansion_block");
        punch();
        assertTrue(saw("can't breach from inside"));
        assertFalse(saw("shatters"));
    }

    @Test
    void countStartsOverOnAFarSpotOrAfterTheWindow() {
        ready("breach");
        wall(-1, 1);
        wall(4, 5);
        punch();
        // Moving to the wall at x 4-5 starts a new count at 1/3 and clears the crack left at 0 65
        // 3; going back to that spot continues to 2/3, and 80 idle ticks reset it to 1/3 again.
        run("tp 5.5 64 0.5 0 0");
        punch();
        assertEquals(2, count("(1/3)"));
        assertTrue(saw("[crack] 0 65 3 cleared"));
        run("tp 4.5 64 0.5 0 0");
        punch();
        assertTrue(saw("(2/3)"));
        run("tick 80");
        punch();
        assertEquals(3, count("(1/3)"));
        assertFalse(saw("shatters"));
    }
}
