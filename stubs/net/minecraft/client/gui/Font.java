// Stand-in for Minecraft's Font: an 8 px sans-serif face measured and drawn with Java2D, § codes
// applied to the colour, and world text kept by the buffer it is drawn into.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

public class Font {
    public static final java.awt.Font FACE = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public enum DisplayMode { NORMAL, SEE_THROUGH, POLYGON_OFFSET }

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(FACE);
        g.dispose();
    }

    /** width of the text as drawn, colour codes left out */
    public int m_92895_(String text) { return metrics.stringWidth(Component.plain(text)); }

    /** split: word-wrapped lines no wider than maxWidth */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        String carry = "";
        for (String word : text.getString().split(" ")) {
            String next = line.length() == 0 ? carry + word : line + " " + word;
            if (line.length() > 0 && m_92895_(next) > maxWidth) {
                lines.add(new FormattedCharSequence(line.toString()));
                carry = lastCode(line.toString());
                line = new StringBuilder(carry + word);
            } else {
                line = new StringBuilder(next);
            }
        }
        if (line.length() > 0) lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }

    private static String lastCode(String s) {
        int i = s.lastIndexOf('§');
        return i >= 0 && i + 1 < s.length() ? s.substring(i, i + 2) : "";
    }

    /** drawInBatch: world-space text, kept by the buffer source for the frame report. */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        // Nothing is drawn; only the plain text is kept, and position, colour, pose and display
        // mode are ignored.
        if (buffers instanceof MultiBufferSource.BufferSource source) source.text(Component.plain(text));
        return m_92895_(text);
    }
}
