// Stand-in for Minecraft's Screen: a GUI screen with its size, font and mouse handlers.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    /** width, height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** init(minecraft, width, height) */
    public final void m_6575_(Minecraft mc, int width, int height) {
        f_96547_ = mc.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}

    /** render: the widgets; this stand-in screen has none of its own. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** renderBackground: the dark veil over the world. */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** mouseClicked */
    public boolean m_6375_(double x, double y, int button) { return false; }

    /** mouseDragged */
    public boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; }

    /** mouseReleased */
    public boolean m_6348_(double x, double y, int button) { return false; }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    /** onClose: Esc */
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }
}
