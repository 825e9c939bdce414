// Stand-in for Minecraft's Component: chat text, here a literal string with its § colour codes.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public class Component {
    private final String text;

    protected Component(String text) { this.text = text; }

    /** literal */
    public static Component m_237113_(String text) { return new Component(text); }

    public String getString() { return text; }

    /** getVisualOrderText */
    public FormattedCharSequence m_7532_() { return new FormattedCharSequence(text); }

    /** The text as a player reads it: the § colour and format codes dropped. */
    public static String plain(String s) { return s.replaceAll("§.", ""); }

    @Override public String toString() { return text; }
}
