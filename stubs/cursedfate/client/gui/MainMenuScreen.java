// Stand-in for the other mod's MainMenuScreen, its Arts menu: the loadout slot frames, the level
// and mastery lines of its own procedures, and the description of the slot under the mouse. Its
// origin (leftPos, topPos) is the window's centre.
package cursedfate.client.gui;

import cursedfate.procedures.AbilityReturnDescrisionProcedure;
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
import cursedfate.procedures.ReturnMasteryProcedure;
import cursedfate.procedures.ReturnXpProcedure;

import java.util.List;
import java.util.function.ToDoubleFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class MainMenuScreen extends AbstractContainerScreen<Object> {
    private static final int[] MAIN_X = {-89, -61, -33, -5, 23, 51, 79};
    private static final int MAIN_Y = 67;
    private static final int[] EXTRA_X = {-46, -19, 8, 34};
    private static final int EXTRA_Y = 94;
    /** The ability in each loadout slot, main slots first, as the icons read it. */
    private static final List<ToDoubleFunction<Entity>> SLOTS = List.of(ReturnAbility1Procedure::execute,
            ReturnAbility2Procedure::execute, ReturnAbility3Procedure::execute, ReturnAbility4Procedure::execute,
            ReturnAbility5Procedure::execute, ReturnAbility6Procedure::execute, ReturnAbility7Procedure::execute,
            ReturnAbility8Procedure::execute, ReturnAbility9Procedure::execute, ReturnAbility10Procedure::execute,
            ReturnAbility11Procedure::execute);

    public MainMenuScreen() {
        super(new Object(), Component.m_237113_("Arts"));
        imageWidth = 0;
        imageHeight = 0;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280509_(leftPos - 100, topPos - 108, leftPos + 100, topPos + 116, 0xFF2A2A33);
        for (int x : MAIN_X) g.m_280509_(leftPos + x, topPos + MAIN_Y, leftPos + x + 18, topPos + MAIN_Y + 18, 0xFF111118);
        for (int x : EXTRA_X) g.m_280509_(leftPos + x, topPos + EXTRA_Y, leftPos + x + 18, topPos + EXTRA_Y + 18, 0xFF111118);
        var player = Minecraft.m_91087_().f_91074_;
        g.m_280056_(f_96547_, "Arts", leftPos - 92, topPos - 100, 0xFFFFFFFF, false);
        g.m_280056_(f_96547_, ReturnXpProcedure.execute(player), leftPos - 92, topPos - 84, 0xFFDDDDDD, false);
        g.m_280056_(f_96547_, ReturnMasteryProcedure.execute(player), leftPos - 92, topPos - 70, 0xFFDDDDDD, false);
    }

    /** render: the menu, then the description of the slot under the mouse as a tooltip. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(g, mouseX, mouseY, partialTick);
        int slot = slotAt(mouseX, mouseY);
        if (slot < 0) return;
        var player = Minecraft.m_91087_().f_91074_;
        double id = SLOTS.get(slot).applyAsDouble(player);
        if (id == 0) return; // an empty slot has nothing to describe
        String text = AbilityReturnDescrisionProcedure.execute(player, id);
        g.m_280245_(f_96547_, f_96547_.m_92923_(Component.m_237113_(text), 170), mouseX, mouseY);
    }

    /** The loadout slot (0-10) whose frame holds the point, or -1. */
    private int slotAt(int mouseX, int mouseY) {
        for (int i = 0; i < MAIN_X.length; i++) if (inFrame(mouseX, mouseY, MAIN_X[i], MAIN_Y)) return i;
        for (int i = 0; i < EXTRA_X.length; i++) if (inFrame(mouseX, mouseY, EXTRA_X[i], EXTRA_Y)) return 7 + i;
        return -1;
    }

    private boolean inFrame(int mouseX, int mouseY, int x, int y) {
        return mouseX >= leftPos + x && mouseX < leftPos + x + 18 && mouseY >= topPos + y && mouseY < topPos + y + 18;
    }
}
