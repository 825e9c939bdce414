// Stand-in for Minecraft's GuiGraphics: paints fills, text and textures onto an image of the
// window (two image pixels a GUI pixel), which the console can write out as a PNG.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public static final int SCALE = 2;
    private static final int[] CODES = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00,
            0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private String tooltip;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.scale(SCALE, SCALE);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.FACE);
    }

    public BufferedImage image() { return image; }

    /** The text of the last tooltip drawn, colour codes left out, or null. */
    public String tooltip() { return tooltip; }

    /** fill: the colour is ARGB, blended over what is there. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString: § codes change the colour; a colour with no alpha is drawn opaque. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        int base = color, cx = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '§' && i + 1 < text.length()) {
                int code = "0123456789abcdef".indexOf(Character.toLowerCase(text.charAt(++i)));
                if (code >= 0) color = base & 0xFF000000 | CODES[code];
                else if (Character.toLowerCase(text.charAt(i)) == 'r') color = base;
                continue;
            }
            String s = new String(Character.toChars(text.codePointAt(i)));
            i += s.length() - 1;
            // The shadow flag is ignored, where the game first draws a darker copy one pixel down
            // and right.
            g.setColor(new Color(color, true));
            g.drawString(s, cx, y + 7);
            cx += font.m_92895_(s);
        }
        return cx;
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        m_280411_(texture, x, y, w, h, u, v, w, h, texW, texH);
    }

    /** blit(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void m_280411_(ResourceLocation texture, int x, int y, int w, int h, float u, float v,
                          int regionW, int regionH, int texW, int texH) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        double sx = tex.getWidth() / (double) texW, sy = tex.getHeight() / (double) texH;
        g.setComposite(AlphaComposite.SrcOver);
        g.drawImage(tex, x, y, x + w, y + h, (int) (u * sx), (int) (v * sy),
                (int) ((u + regionW) * sx), (int) ((v + regionH) * sy), null);
    }

    /** A missing texture is the game's magenta and black checkerboard. */
    private static BufferedImage load(ResourceLocation id) {
        var res = Minecraft.m_91087_().m_91098_().m_213713_(id);
        if (res.isPresent()) {
            try (InputStream in = res.get().m_215507_()) {
                BufferedImage img = ImageIO.read(in);
                if (img != null) return img;
            } catch (IOException ignored) {
                // falls through to the missing texture
            }
        }
        BufferedImage missing = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) {
            missing.setRGB(i, j, (i < 8) == (j < 8) ? 0xFFF800F8 : 0xFF000000);
        }
        return missing;
    }

    /** renderTooltip: the lines in a dark box beside the cursor, moved back inside the window. */
    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        int w = 0;
        for (FormattedCharSequence l : lines) w = Math.max(w, font.m_92895_(l.text()));
        int tx = x + 12, ty = y - 12, h = lines.size() * 10;
        if (tx + w + 4 > image.getWidth() / SCALE) tx = Math.max(x - 16 - w, 4);
        if (ty + h + 3 > image.getHeight() / SCALE) ty = image.getHeight() / SCALE - h - 3;
        tooltip = Component.plain(String.join(" ", lines.stream().map(FormattedCharSequence::text).toList()));
        // Only the background is filled; the game also draws a coloured border around the box.
        m_280509_(tx - 3, ty - 3, tx + w + 3, ty + h + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) m_280056_(font, lines.get(i).text(), tx, ty + i * 10, 0xFFFFFFFF, true);
    }
}
