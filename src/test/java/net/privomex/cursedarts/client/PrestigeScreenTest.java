/*
 * Drives PrestigeScreen with clicks and drags at window coordinates from the layout above and
 * checks both the screen's state and the server's variables. Each action sends a request; the
 * reply replaces the screen's private state, read by reflection, so an unchanged state object
 * shows nothing was sent.
 */
package net.privomex.cursedarts.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.privomex.cursedarts.GameTestBase;
import net.privomex.cursedarts.net.S2CPrestigeState;

import org.junit.jupiter.api.Test;

// Window 427x240: panel at (63, 22); palette tile i at (75, 80 + 26i), its Unlock pill at
// (99, 81 + 26i); Preset A slot s at (213 + 20s, 77), second row (213 + 20(s-7), 99); Prestige at (285, 41).
class PrestigeScreenTest extends GameTestBase {

    private static S2CPrestigeState state() throws ReflectiveOperationException {
        Field f = PrestigeScreen.class.getDeclaredField("state");
        f.setAccessible(true);
        // assertInstanceOf also fails the test if the open screen is not a PrestigeScreen.
        return (S2CPrestigeState) f.get(assertInstanceOf(PrestigeScreen.class, Minecraft.m_91087_().f_91080_));
    }

    @Test
    void opensUnlocksByPillAndSlotsByDrag() throws Exception {
        joinPrestiged("Sora", 4);
        run("open");
        Object screen = Minecraft.m_91087_().f_91080_;
        assertEquals(4, state().rank);
        assertFalse(state().unlocked[0]);

        // 110 85 falls on tile 0's Unlock pill: the same screen stays open with a new state, art 0
        // unlocked and tokens down from 4 to 3.
        run("click 110 85");
        assertSame(screen, Minecraft.m_91087_().f_91080_);
        assertTrue(state().unlocked[0]);
        assertEquals(3, state().tokens);

        // Dragging tile 0 onto first-row slot 2 at x 253 stores 200 in slots[2] and AbilityNum3,
        // leaving slot 0 empty.
        run("drag 84 89 262 86");
        assertEquals(200, state().slots[2]);
        assertEquals(200, vars().AbilityNum3);
        assertEquals(0, vars().AbilityNum1);

        run("esc");
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void slotDragsMoveOrClearAndShortPressesSendNothing() throws Exception {
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock breach", "/cursedarts allocate 1 breach", "open");
        S2CPrestigeState before = state();

        // A 3-pixel drag counts as a short press: the state object is the same, so nothing was
        // sent and the slot keeps 200.
        run("drag 222 86 225 86");
        assertSame(before, state());
        assertEquals(200, vars().AbilityNum1);

        // Dragging slot 0 straight down to second-row slot 7 moves the art: AbilityNum1 empties
        // and AbilityNum15, the field slot 8 maps to, takes 200.
        run("drag 222 86 222 108");
        assertEquals(0, vars().AbilityNum1);
        assertEquals(200, vars().AbilityNum15);
        assertEquals(0, state().slots[0]);
        assertEquals(200, state().slots[7]);

        // Dropping a slot far outside the grid clears it.
        run("drag 222 108 300 200");
        assertEquals(0, vars().AbilityNum15);
        assertEquals(0, state().slots[7]);
    }

    @Test
    void disabledPillsTakeNoClick() throws Exception {
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock breach", "open");
        S2CPrestigeState spent = state();
        assertEquals(0, spent.tokens);

        // With no tokens left, tile 1's pill takes no click, and with Level not raised the
        // Prestige button does nothing either.
        run("click 110 111", "click 300 47");
        assertSame(spent, state());
        assertFalse(state().unlocked[1]);

        // Level 114 is 100 + 1 * 14, the value joinPrestiged uses for the second prestige, so the
        // button now works and the rank becomes 2.
        run("set Level 114", "open", "click 300 47");
        assertEquals(2, state().rank);
    }
}
