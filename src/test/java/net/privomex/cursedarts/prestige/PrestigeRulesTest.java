/*
 * Checks the level ceiling: 100 at rank 0, plus 14 a rank, so 170 at rank 5.
 */
package net.privomex.cursedarts.prestige;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PrestigeRulesTest {
    @Test
    void capRisesFourteenARank() {
        assertEquals(100, PrestigeService.capFor(0));
        assertEquals(170, PrestigeService.capFor(5));
    }
}
