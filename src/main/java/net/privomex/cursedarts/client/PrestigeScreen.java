/*
 * Draws the prestige panel from the last S2CPrestigeState snapshot: a header with rank, tokens,
 * level and a prestige button, a palette of arts with unlock buttons, and two presets of ability
 * slots. Enabled buttons are rebuilt into `pills` on every render, and the press handler tests
 * those regions before anything else. A left press on an unlocked loadout art or a filled slot
 * only records a pending gesture. Moving the cursor past DRAG_THRESHOLD turns that gesture into a
 * drag, and the release sends SET_SLOT actions to the server. The snapshot changes only through
 * apply, so the screen shows whatever the server sent last.
 */
package net.privomex.cursedarts.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.ability.AbilityNumSlots;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.net.C2SPrestigeAction;
import net.privomex.cursedarts.net.S2CPrestigeState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class PrestigeScreen extends Screen {

    /**
     * Colours are ARGB ints; for example CARD is white at alpha 0x14, so tiles only lighten the
     * panel behind them.
     */
    private static final int INK = 0xF00B0B0F, TEXT = 0xFFEDE8DC, SUBTLE = 0xFF8E887B;
    private static final int CARD = 0x14FFFFFF, CARD_HOT = 0x24FFFFFF, DROP = 0x3593C98E;
    private static final int GOLD = 0xFFC9A85C, GOLD_HOT = 0xFFE7CE8C, GOLD_DIM = 0xFF6E5A2E;
    private static final int GREEN = 0xFF93C98E;
    private static final int BTN = 0xFF131218, BTN_HOT = 0xFF1C1A22, BTN_OFF = 0xFF121016;
    private static final int SHADOW = 0x55000000;

    private static final int PANEL_W = 300, PANEL_H = 196;
    /**
     * CELL is two pixels wider than SLOT, which leaves a 2 px gap between neighbouring slots in a
     * row.
     */
    private static final int SLOT = 18, CELL = 20;
    /**
     * Compared against the Manhattan distance from the press point, not the straight-line
     * distance.
     */
    private static final int DRAG_THRESHOLD = 4;

    /**
     * Palette index, `state.unlocked` index and `dragArt` all refer to positions in this array.
     */
    private final AbilityType[] all = AbilityType.values();
    private S2CPrestigeState state;

    // Layout origins
    private int left, top, paletteX, paletteY, sideX, sideY;

    // Press / drag gesture state (used to disambiguate a click from a drag).
    private int pressX = -1, pressY = -1, pressedArt = -1, pressedSlot = -1;
    private boolean dragging;
    private int dragArt = -1, dragSrcSlot = -1; // AbilityType ordinal; source slot index or -1

    /**
     * Half-open rectangle test, so with x=10 and w=70 the hits run from 10 up to, but not
     * including, 80.
     */
    private record Region(int x, int y, int w, int h, Runnable action) {
        boolean hit(double mx, double my) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    }
    /**
     * Holds the regions from the most recent frame; clicks are matched against what was last
     * drawn.
     */
    private final List<Region> pills = new ArrayList<>();

    public PrestigeScreen(S2CPrestigeState state) {
        super(Component.m_237113_("Cursed Arts"));
        this.state = state;
    }

    /**
     * Replaces only the snapshot; any press or drag in progress is kept, and the next frame
     * redraws from the new data.
     */
    public void apply(S2CPrestigeState s) { this.state = s; }

    @Override
    protected void m_7856_() {
        // Centres the panel horizontally. The top is clamped to at least 16, so on short screens
        // the panel is pushed down instead of being centred.
        left = (f_96543_ - PANEL_W) / 2;
        top = Math.max(16, (f_96544_ - PANEL_H) / 2);
        paletteX = left + 12;
        paletteY = top + 44;
        sideX = left + 150;
        sideY = top + 44;
    }

    /**
     * Slot numbers sent by callers are one-based; 0 goes with actions that don't target a slot.
     */
    private void send(C2SPrestigeAction.Action action, String abilityId, int slot) {
        CursedArtsMod.sendToServer(new C2SPrestigeAction(action, abilityId, slot));
    }

    /** Slot index 0-10 = preset A (7 on the first row, 4 on the second); 11-21 = preset B. */
    private int[] slotXY(int idx) {
        // Example: idx 15 gives preset 1, local 4, row 0, col 4, so the slot sits at (sideX+80,
        // sideY+71); idx 9 gives preset 0, row 1, col 2, at (sideX+40, sideY+33).
        int preset = idx < 11 ? 0 : 1, local = idx - preset * 11;
        int row = local < 7 ? 0 : 1, col = row == 0 ? local : local - 7;
        int baseY = (preset == 0 ? sideY + 11 : sideY + 71) + row * (SLOT + 4);
        return new int[]{sideX + col * CELL, baseY};
    }

    private int hitSlot(double mx, double my) {
        // Scans in index order and returns the first slot containing the point, or -1 when the
        // point is over no slot.
        for (int i = 0; i < AbilityNumSlots.COUNT; i++) {
            int[] xy = slotXY(i);
            if (mx >= xy[0] && mx < xy[0] + SLOT && my >= xy[1] && my < xy[1] + SLOT) return i;
        }
        return -1;
    }

    /**
     * Art tiles stack down the palette 26 px apart, starting 14 px below the "Arts" label.
     */
    private int[] artTile(int i) { return new int[]{paletteX, paletteY + 14 + i * 26}; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // Must be cleared before any pill call, or regions from earlier frames would pile up and
        // stay clickable.
        pills.clear();

        drawPanel(g, left, top, PANEL_W, PANEL_H);
        drawHeader(g, left, top, 16);
        centered(g, "Cursed Arts", left + PANEL_W / 2, top + 4, GOLD_HOT);

        // § codes are Minecraft formatting: §6 switches to gold and §r resets to the base colour.
        text(g, "Prestige §6" + state.rank + "§r  Tokens §6" + state.tokens + "§r  Level §f" + state.level,
                left + 10, top + 22, TEXT);
        pill(g, left + PANEL_W - 78, top + 19, 70, 15, "Prestige", state.canPrestige, mx, my,
                () -> send(C2SPrestigeAction.Action.PRESTIGE, "", 0));

        divider(g, left + 8, top + 39, PANEL_W - 16);

        // ---- Palette ----
        text(g, "§7Arts", paletteX, top + 42, GOLD);
        AbilityType hoveredArt = null;
        for (int i = 0; i < all.length; i++) {
            AbilityType a = all[i];
            // An unlocked array shorter than the art list makes the remaining arts show as locked.
            boolean unlocked = i < state.unlocked.length && state.unlocked[i];
            int[] t = artTile(i);
            // Only palette drags hide the palette tile; a drag from a slot leaves the palette
            // unchanged.
            boolean srcHidden = dragging && dragArt == i && dragSrcSlot == -1; // hidden while leaving the palette
            tile(g, t[0], t[1], false, false, unlocked && !srcHidden);
            if (unlocked && !srcHidden) drawArtIcon(g, a, t[0], t[1], GOLD_HOT);
            else if (!unlocked) centered(g, "🔒", t[0] + SLOT / 2, t[1] + 5, GOLD_DIM);

            if (!unlocked) {
                // The unlock button is enabled only when the tokens cover the art's cost; a
                // disabled pill is drawn but never registered.
                pill(g, t[0] + SLOT + 6, t[1] + 1, 96, 16, "Unlock (" + a.tokenCost + ")",
                        state.tokens >= a.tokenCost, mx, my, () -> send(C2SPrestigeAction.Action.UNLOCK, a.id, 0));
            } else {
                text(g, a.display, t[0] + SLOT + 6, t[1] + 1, TEXT);
                String hint = (a == AbilityType.SPECIAL_GRADE) ? "§8jump: press ctrl twice"
                        : (a.loadout ? "§8drag onto a slot" : "§8perk, active");
                text(g, hint, t[0] + SLOT + 6, t[1] + 11, SUBTLE);
            }
            // The tooltip hover zone covers the tile and its label (126 px wide) with 2 px of
            // slack vertically, and is turned off while dragging.
            if (!dragging && mx >= t[0] && mx < t[0] + PANEL_W / 2 - 24 && my >= t[1] - 2 && my < t[1] + SLOT + 2)
                hoveredArt = a;
        }

        // ---- Presets ----
        text(g, "§7Preset A", sideX, sideY, GOLD);
        // Sits 60 px below Preset A, which matches the sideY+71 row base that slotXY uses for
        // preset B.
        text(g, "§7Preset B", sideX, sideY + SLOT * 2 + 24, GOLD);
        for (int i = 0; i < AbilityNumSlots.COUNT; i++) {
            int[] xy = slotXY(i);
            // Indices past the end of the slots array read as 0, which is drawn as an empty slot.
            int id = i < state.slots.length ? state.slots[i] : 0;
            boolean src = dragging && dragSrcSlot == i;
            boolean hov = mx >= xy[0] && mx < xy[0] + SLOT && my >= xy[1] && my < xy[1] + SLOT;
            boolean drop = dragging && dragArt >= 0 && hov;
            tile(g, xy[0], xy[1], hov && !dragging, src, id > 0 && !src);
            if (drop) { roundedFill(g, xy[0], xy[1], SLOT, SLOT, DROP); roundedBorder(g, xy[0], xy[1], SLOT, SLOT, GOLD_HOT); }
            if (!src) {
                // An id with no matching art is drawn as a bullet; only id 0 shows the "+"
                // placeholder.
                AbilityType art = AbilityType.byCursedfateId(id);
                if (art != null) drawArtIcon(g, art, xy[0], xy[1], GREEN);
                else if (id > 0) centered(g, "•", xy[0] + SLOT / 2, xy[1] + 4, SUBTLE);
                else centered(g, "+", xy[0] + SLOT / 2, xy[1] + 4, GOLD_DIM);
            }
        }

        text(g, "§8Drag an art onto a slot. Fires from cursedfate's ability keys.",
                left + 10, top + PANEL_H - 12, SUBTLE);

        // Ghost icon following the cursor.
        if (dragging && dragArt >= 0) {
            // Drawn last among the custom elements, so the dragged icon appears above slots and
            // palette.
            tile(g, mx - SLOT / 2, my - SLOT / 2, false, false, true);
            drawArtIcon(g, all[dragArt], mx - SLOT / 2, my - SLOT / 2, GOLD_HOT);
        }

        // The tooltip is drawn after the base render so that nothing covers it.
        super.m_88315_(g, mx, my, pt);

        if (hoveredArt != null) {
            List<FormattedCharSequence> lines = new ArrayList<>();
            lines.add(Component.m_237113_(hoveredArt.display).m_7532_());
            // The brief is wrapped to 170 pixels, and the art name stays as its own first line.
            for (FormattedCharSequence seq : f_96547_.m_92923_(Component.m_237113_("§7" + hoveredArt.brief), 170)) lines.add(seq);
            g.m_280245_(f_96547_, lines, mx, my);
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        if (btn == 0) {
            // Buttons take priority, and the first matching region consumes the click.
            for (Region r : pills) {
                if (r.hit(mx, my)) { r.action.run(); return true; }
            }
            // Begin a possible palette drag.
            for (int i = 0; i < all.length; i++) {
                boolean unlocked = i < state.unlocked.length && state.unlocked[i];
                int[] t = artTile(i);
                // Only unlocked loadout arts can start a drag, and only from the 18 px tile
                // itself, not from its label.
                if (unlocked && all[i].loadout && mx >= t[0] && mx < t[0] + SLOT && my >= t[1] && my < t[1] + SLOT) {
                    pressedArt = i; pressedSlot = -1; pressX = (int) mx; pressY = (int) my;
                    return true;
                }
            }
            // Begin a possible slot drag.
            int s = hitSlot(mx, my);
            if (s >= 0) {
                // Empty slots, and slots whose id maps to no art, start no gesture and fall
                // through to the default handler.
                AbilityType art = AbilityType.byCursedfateId(s < state.slots.length ? state.slots[s] : 0);
                if (art != null) { pressedArt = art.ordinal(); pressedSlot = s; pressX = (int) mx; pressY = (int) my; return true; }
            }
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        // Example: a press at (100,50) and a drag to (102,52) gives a distance of 2+2=4, which
        // meets the threshold and starts the drag.
        if (btn == 0 && !dragging && pressX >= 0 && pressedArt >= 0
                && (Math.abs((int) mx - pressX) + Math.abs((int) my - pressY)) >= DRAG_THRESHOLD) {
            dragging = true;
            dragArt = pressedArt;
            dragSrcSlot = pressedSlot;
        }
        // Returns true while a drag is active, so the default handler gets no events during the
        // drag.
        return dragging || super.m_7979_(mx, my, btn, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        if (btn == 0 && dragging && dragArt >= 0) {
            int target = hitSlot(mx, my);
            if (target >= 0) {
                // Sends the art for the target slot first; the source is cleared afterwards, so a
                // move becomes assign-then-clear.
                send(C2SPrestigeAction.Action.SET_SLOT, all[dragArt].id, target + 1);
                // When a slot is dropped back onto itself, only the reassignment is sent and the
                // slot keeps its art.
                if (dragSrcSlot >= 0 && dragSrcSlot != target)
                    send(C2SPrestigeAction.Action.SET_SLOT, "", dragSrcSlot + 1); // move, don't copy
            } else if (dragSrcSlot >= 0) {
                // A palette drag dropped outside every slot sends nothing.
                send(C2SPrestigeAction.Action.SET_SLOT, "", dragSrcSlot + 1); // dropped off a slot → unslot
            }
            reset();
            return true;
        }
        // Runs on every release, so a press that never became a drag leaves no pending gesture
        // behind.
        reset();
        return super.m_6348_(mx, my, btn);
    }

    private void reset() {
        dragging = false; dragArt = -1; dragSrcSlot = -1; pressedArt = -1; pressedSlot = -1; pressX = -1; pressY = -1;
    }

    @Override
    public boolean m_7043_() { return false; }

    // ---- Icons -----------------------------------------------------------

    private final Map<AbilityType, Boolean> hasIcon = new HashMap<>();

    private boolean iconExists(AbilityType a) {
        return hasIcon.computeIfAbsent(a, k -> Minecraft.m_91087_().m_91098_()
                .m_213713_(NativeLoadoutIconOverlay.iconFor(k)).isPresent());
    }

    private void drawArtIcon(GuiGraphics g, AbilityType a, int x, int y, int abbrevColor) {
        if (iconExists(a)) {
            // Here inset is (18-16)/2 = 1; the 32×32 texture is drawn scaled into a 16×16 box
            // centred in the tile.
            int inset = (SLOT - 16) / 2;
            g.m_280411_(NativeLoadoutIconOverlay.iconFor(a), x + inset, y + inset, 16, 16, 0.0F, 0.0F, 32, 32, 32, 32);
        } else {
            // When no icon resource is found, the art's abbreviation is shown instead, in the
            // colour the caller passes in.
            centered(g, a.abbrev, x + SLOT / 2, y + SLOT / 2 - 3, abbrevColor);
        }
    }

    // ---- Drawing helpers ----------------------------------------------------

    private void tile(GuiGraphics g, int x, int y, boolean hover, boolean src, boolean filled) {
        // The source of a drag is darkened; an empty tile gets GOLD's colour at alpha 0x40 as a
        // faint border.
        int fill = src ? 0x55000000 : (hover ? CARD_HOT : CARD);
        int border = hover ? GOLD_HOT : (filled ? GOLD_DIM : 0x40C9A85C);
        roundedFill(g, x, y, SLOT, SLOT, fill);
        roundedBorder(g, x, y, SLOT, SLOT, border);
    }

    private void pill(GuiGraphics g, int x, int y, int w, int h, String label, boolean enabled, int mx, int my, Runnable action) {
        // A disabled pill never highlights, even with the cursor over it.
        boolean hot = enabled && mx >= x && mx < x + w && my >= y && my < y + h;
        roundedFill(g, x, y, w, h, !enabled ? BTN_OFF : (hot ? BTN_HOT : BTN));
        roundedBorder(g, x, y, w, h, !enabled ? GOLD_DIM : (hot ? GOLD_HOT : GOLD_DIM));
        int tc = !enabled ? SUBTLE : (hot ? GOLD_HOT : TEXT);
        // The label is centred; with h=15 the text starts 3 px down.
        g.m_280056_(f_96547_, label, x + w / 2 - f_96547_.m_92895_(label) / 2, y + (h - 8) / 2, tc, false);
        if (enabled) pills.add(new Region(x, y, w, h, action));
    }

    private void drawPanel(GuiGraphics g, int x, int y, int w, int h) {
        roundedFill(g, x, y, w, h, INK);
        roundedBorder(g, x, y, w, h, GOLD);
        // A 1 px dark line just inside the top edge.
        g.m_280509_(x + 2, y + 2, x + w - 2, y + 3, SHADOW);
    }

    private void drawHeader(GuiGraphics g, int x, int y, int hh) {
        int lx = x + 2, rx = x + PANEL_W - 2, ty = y + 2;
        for (int i = 0; i < hh; i++) {
            // Alpha fades from 64 on the first row down to 4 on the sixteenth (hh=16), giving a
            // gold gradient.
            float f = 1f - (float) i / hh;
            g.m_280509_(lx, ty + i, rx, ty + i + 1, ((int) (64 * f) << 24) | 0xC9A85C);
        }
        // A solid gold rule marks the bottom of the header.
        g.m_280509_(lx, ty + hh, rx, ty + hh + 1, GOLD);
    }

    private void divider(GuiGraphics g, int x, int y, int w) { g.m_280509_(x, y, x + w, y + 1, 0x30C9A85C); }

    private void text(GuiGraphics g, String s, int x, int y, int c) { g.m_280056_(f_96547_, s, x, y, c, false); }

    private void centered(GuiGraphics g, String s, int cx, int y, int c) {
        g.m_280056_(f_96547_, s, cx - f_96547_.m_92895_(s) / 2, y, c, false);
    }

    private static void roundedFill(GuiGraphics g, int x, int y, int w, int h, int c) {
        // The first two and last two rows are inset by 2 and then 1 pixel, which clips the corners
        // into a rounded shape.
        g.m_280509_(x + 2, y, x + w - 2, y + 1, c);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, c);
        g.m_280509_(x, y + 2, x + w, y + h - 2, c);
        g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, c);
        g.m_280509_(x + 2, y + h - 1, x + w - 2, y + h, c);
    }

    private static void roundedBorder(GuiGraphics g, int x, int y, int w, int h, int c) {
        // Straight edges stop 2 px short of each corner, and the four single diagonal pixels close
        // the rounding.
        g.m_280509_(x + 2, y, x + w - 2, y + 1, c);
        g.m_280509_(x + 2, y + h - 1, x + w - 2, y + h, c);
        g.m_280509_(x, y + 2, x + 1, y + h - 2, c);
        g.m_280509_(x + w - 1, y + 2, x + w, y + h - 2, c);
        g.m_280509_(x + 1, y + 1, x + 2, y + 2, c);
        g.m_280509_(x + w - 2, y + 1, x + w - 1, y + 2, c);
        g.m_280509_(x + 1, y + h - 2, x + 2, y + h - 1, c);
        g.m_280509_(x + w - 2, y + h - 2, x + w - 1, y + h - 1, c);
    }
}
