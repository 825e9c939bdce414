// Stand-in for the other mod's MainMenuScreen, its Arts menu: the loadout slot frames, the level
// and mastery lines of its own procedures. Its origin (leftPos, topPos) is the window's centre.
package cursedfate.client.gui;

import cursedfate.procedures.ReturnMasteryProcedure;
import cursedfate.procedures.ReturnXpProcedure;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;

public class MainMenuScreen extends AbstractContainerScreen<Object> {
    private static final int[] MAIN_X = {-89, -61, -33, -5, 23, 51, 79};
    private static final int[] EXTRA_X = {-46, -19, 8, 34};

    public MainMenuScreen() {
        super(new Object(), Component.m_237113_("Arts"));
        imageWidth = 0;
        imageHeight = 0;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(leftPos - 100, topPos - 108, leftPos + 100, topPos + 116, 0xFF2A2A33);
        for (int x : MAIN_X) g.m_280509_(leftPos + x, topPos + 67, leftPos + x + 18, topPos + 85, 0xFF111118);
        for (int x : EXTRA_X) g.m_280509_(leftPos + x, topPos + 94, leftPos + x + 18, topPos + 112, 0xFF111118);
        var player = Minecraft.m_91087_().f_91074_;
        g.m_280056_(f_96547_, "Arts", leftPos - 92, topPos - 100, 0xFFFFFFFF, false);
        g.m_280056_(f_96547_, ReturnXpProcedure.execute(player), leftPos - 92, topPos - 84, 0xFFDDDDDD, false);
        g.m_280056_(f_96547_, ReturnMasteryProcedure.execute(player), leftPos - 92, topPos - 70, 0xFFDDDDDD, false);
    }
}
