/*
 * Screenshot tests of how slotted arts are drawn on the HUD and in the arts menu. shot writes a
 * PNG of the 427x240 window at double scale and px reads one GUI pixel from it; hudIcon samples
 * inside a slot's icon and hudOutline just outside its top-left corner, so colours can be compared
 * per slot.
 */
package net.privomex.cursedarts.client;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.privomex.cursedarts.GameTestBase;

import org.junit.jupiter.api.Test;

class LoadoutIconsTest extends GameTestBase {
    /**
     * ARTS and COLORS run in parallel: art i is drawn in COLORS[i], and slotArts puts art i into
     * slot i + 1.
     */
    private static final String[] ARTS = {"breach", "falling_blossom", "max_discharge", "cursed_energy_sense"};
    private static final int[] COLORS = {0xC94B3B, 0x66CCFF, 0x9C27E8, 0x30FF50};
    /**
     * Left edges of the seven first-row slots, relative to the screen centre 213 that every x
     * below adds.
     */
    private static final int[] HUD_X = {-91, -63, -35, -7, 21, 49, 77};
    private static final int[] MENU_X = {-87, -59, -31, -3, 25, 53, 81};
    /**
     * MAGENTA is the outline colour a toggle art gets while it is on.
     */
    private static final int HUD_Y = 240 - 19, MAGENTA = 0xF800F8;

    private BufferedImage shot() throws IOException {
        File f = world.resolve("shot.png").toFile();
        run("shot " + f);
        return ImageIO.read(f);
    }

    /** The colour at GUI pixel (x, y). */
    private static int px(BufferedImage img, int x, int y) {
        // Each GUI pixel covers a 2x2 block of image pixels; the odd coordinates pick one inside
        // that block, and the mask drops alpha.
        return img.getRGB(2 * x + 1, 2 * y + 1) & 0xFFFFFF;
    }

    private static int hudIcon(BufferedImage hud, int slot) { return px(hud, 213 + HUD_X[slot] + 7, HUD_Y + 7); }

    private static int hudOutline(BufferedImage hud, int slot) { return px(hud, 213 + HUD_X[slot] - 2, HUD_Y - 2); }

    private void slotArts(int... arts) {
        joinPrestiged("Sora", 4);
        for (int i : arts) run("/cursedarts unlock " + ARTS[i], "/cursedarts allocate " + (i + 1) + " " + ARTS[i]);
    }

    @Test
    void hudAndArtsMenuShowSlottedArts() throws IOException {
        slotArts(0, 1, 2, 3);
        run("/cursedarts allocate 8 breach");
        BufferedImage hud = shot();
        run("menu");
        BufferedImage menu = shot();
        for (int i = 0; i < 4; i++) {
            assertEquals(COLORS[i], hudIcon(hud, i), ARTS[i]);
            assertEquals(COLORS[i], px(menu, 213 + MENU_X[i] + 7, 120 + 69 + 7), ARTS[i]);
        }
        // Slot 8 sits at x 125 beside the first HUD row, and in the menu on a second row at x -44,
        // y 96.
        assertEquals(COLORS[0], px(hud, 213 + 125 + 7, HUD_Y + 7), "slot 8");
        assertEquals(COLORS[0], px(menu, 213 - 44 + 7, 120 + 96 + 7), "slot 8");
        // Falling Blossom is slotted but not raised, so its slot has no outline.
        assertNotEquals(MAGENTA, hudOutline(hud, 1));
    }

    @Test
    void nonLoadoutArtsAndUnknownIdsDrawNothing() throws IOException {
        // -1 and 5 are not loadout arts, so slots 1 and 2 must match empty slot 7 pixel for pixel,
        // icon and outline.
        run("join Sora op", "set AbilityNum1 -1", "set AbilityNum2 5");
        BufferedImage hud = shot();
        int empty = hudIcon(hud, 6);
        assertEquals(empty, hudIcon(hud, 0));
        assertEquals(empty, hudIcon(hud, 1));
        assertEquals(hudOutline(hud, 6), hudOutline(hud, 0));
    }

    @Test
    void toggleArtsThatAreOnGetTheOutline() throws IOException {
        slotArts(1, 2, 3);
        // Key 2 raises Falling Blossom and key 4 turns on the sense; Max Discharge in slot 3 is
        // never pressed, so only slots 2 and 4 get the outline.
        run("key 2", "release", "tick 2", "key 4", "release", "tick 5", "look");
        BufferedImage hud = shot();
        assertTrue(saw("[glow] Sora #66CCFF"));
        assertEquals(MAGENTA, hudOutline(hud, 1));
        assertEquals(MAGENTA, hudOutline(hud, 3));
        assertNotEquals(MAGENTA, hudOutline(hud, 2));
        assertEquals(COLORS[1], hudIcon(hud, 1));
    }
}
