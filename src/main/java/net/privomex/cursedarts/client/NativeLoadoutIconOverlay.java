package net.privomex.cursedarts.client;

import cursedfate.procedures.ReturnAbility10Procedure;
import cursedfate.procedures.ReturnAbility11Procedure;
import cursedfate.procedures.ReturnAbility1Procedure;
import cursedfate.procedures.ReturnAbility2Procedure;
import cursedfate.procedures.ReturnAbility3Procedure;
import cursedfate.procedures.ReturnAbility4Procedure;
import cursedfate.procedures.ReturnAbility5Procedure;
import cursedfate.procedures.ReturnAbility6Procedure;
import cursedfate.procedures.ReturnAbility7Procedure;
import cursedfate.procedures.ReturnAbility8Procedure;
import cursedfate.procedures.ReturnAbility9Procedure;

import java.util.EnumMap;
import java.util.Map;

import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.ability.GlowColors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Draws the art icons on the loadout slots, both on the HUD next to the hotbar
 * and inside the Arts menu, with an outline for toggle arts that are on.
 *
 * Unrecognised ids and non-loadout arts draw nothing.
 */
public final class NativeLoadoutIconOverlay {
    /**
     * Offsets from the screen centre line, spaced 28 px apart to line up with the slots.
     */
    private static final int[] MAIN_X = {-91, -63, -35, -7, 21, 49, 77};
    /**
     * Extra slots continue past the hotbar at a 24 px spacing.
     */
    private static final int[] EXTRA_X = {125, 149, 173, 197};

    // Placement inside the Arts menu, relative to the menu origin.
    private static final int[] MENU_MAIN_X = {-87, -59, -31, -3, 25, 53, 81};
    private static final int MENU_MAIN_Y = 69;
    private static final int[] MENU_EXTRA_X = {-44, -17, 10, 36};
    private static final int MENU_EXTRA_Y = 96;

    private static final ResourceLocation TOGGLED_OUTLINE =
            new ResourceLocation("cursedfate", "textures/screens/toggledability.png");

    /**
     * art -> {@code textures/ability/<id>.png}, filled lazily at draw time. Only
     * loadout arts ever reach it.
     */
    private static final Map<AbilityType, ResourceLocation> ICONS = new EnumMap<>(AbilityType.class);

    /** Resolved once per art and reused every frame. */
    static ResourceLocation iconFor(AbilityType art) {
        // Keyed by enum, so each art builds its location once; the map has no locking and is only
        // touched during drawing.
        return ICONS.computeIfAbsent(art,
                a -> new ResourceLocation("cursedarts", "textures/ability/" + a.id + ".png"));
    }

    private NativeLoadoutIconOverlay() {}

    /** Screen-space loadout icons (slots 1-7) on the hotbar. */
    public static void drawMain(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null || mc.f_91066_.f_92062_) return; // HUD hidden -> icons hidden too
        int cx = mc.m_91268_().m_85445_() / 2;
        // 19 px up from the bottom edge puts the 14 px icon inside the hotbar row.
        int y = mc.m_91268_().m_85446_() - 19;
        for (int i = 0; i < MAIN_X.length; i++) {
            drawArt(g, p, slotAbility(p, i), cx + MAIN_X[i], y);
        }
    }

    /** Screen-space extra-loadout icons (slots 8-11). */
    public static void drawExtra(GuiGraphics g) {
        Minecraft mc = Minecraft.m_91087_();
        Player p = mc.f_91074_;
        if (p == null || mc.f_91066_.f_92062_) return;
        int cx = mc.m_91268_().m_85445_() / 2;
        int y = mc.m_91268_().m_85446_() - 19;
        for (int i = 0; i < EXTRA_X.length; i++) {
            // Slots 7 to 10 here map to ReturnAbility8 to ReturnAbility11.
            drawArt(g, p, slotAbility(p, 7 + i), cx + EXTRA_X[i], y);
        }
    }

    /**
     * GUI-space loadout icons inside the Arts menu; (leftPos, topPos) is the menu
     * origin.
     */
    public static void drawMenu(GuiGraphics g, int leftPos, int topPos) {
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null) return;
        for (int i = 0; i < MENU_MAIN_X.length; i++) {
            drawArt(g, p, slotAbility(p, i), leftPos + MENU_MAIN_X[i], topPos + MENU_MAIN_Y);
        }
        for (int i = 0; i < MENU_EXTRA_X.length; i++) {
            drawArt(g, p, slotAbility(p, 7 + i), leftPos + MENU_EXTRA_X[i], topPos + MENU_EXTRA_Y);
        }
    }

    private static void drawArt(GuiGraphics g, Player p, double abilityId, int x, int y) {
        // The id arrives as a double from the procedures and is resolved by
        // AbilityType.byCursedfateId.
        AbilityType art = AbilityType.byCursedfateId(abilityId);
        if (art == null || !art.loadout) return; // non-loadout arts never draw
        if (isToggledOn(p, art)) {
            // 20px outline framed 3px around the 14px icon.
            g.m_280163_(TOGGLED_OUTLINE, x - 3, y - 3, 0, 0, 20, 20, 20, 20);
        }
        // The 32x32 texture is scaled down to a 14x14 icon.
        g.m_280411_(iconFor(art), x, y, 14, 14, 0, 0, 32, 32, 32, 32);
    }

    /** Whether a toggle art is currently on for the player. */
    private static boolean isToggledOn(Player p, AbilityType art) {
        return switch (art) {
            // Falling Blossom counts as on when the player's glow colour is exactly its shroud colour.
            case FALLING_BLOSSOM -> GlowColors.colorFor(p.m_20148_()) == GlowColors.FALLING_BLOSSOM;
            case CURSED_ENERGY_SENSE -> ClientSense.active;
            default -> false;
        };
    }

    private static double slotAbility(Player p, int slot) {
        return switch (slot) {
            case 0 -> ReturnAbility1Procedure.execute(p);
            case 1 -> ReturnAbility2Procedure.execute(p);
            case 2 -> ReturnAbility3Procedure.execute(p);
            case 3 -> ReturnAbility4Procedure.execute(p);
            case 4 -> ReturnAbility5Procedure.execute(p);
            case 5 -> ReturnAbility6Procedure.execute(p);
            case 6 -> ReturnAbility7Procedure.execute(p);
            case 7 -> ReturnAbility8Procedure.execute(p);
            case 8 -> ReturnAbility9Procedure.execute(p);
            case 9 -> ReturnAbility10Procedure.execute(p);
            // Every slot past 9 falls through to the last procedure, so only 0 to 10 give distinct
            // slots.
            default -> ReturnAbility11Procedure.execute(p);
        };
    }
}
