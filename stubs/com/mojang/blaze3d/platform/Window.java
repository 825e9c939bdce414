// Stand-in for Mojang's Window: the game window at its GUI scale, 427x240 GUI pixels.
package com.mojang.blaze3d.platform;

public class Window {
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    /** getGuiScaledWidth */
    public int m_85445_() { return GUI_WIDTH; }

    /** getGuiScaledHeight */
    public int m_85446_() { return GUI_HEIGHT; }
}
