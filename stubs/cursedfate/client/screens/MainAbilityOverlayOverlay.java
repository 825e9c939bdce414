// Stand-in for the other mod's MainAbilityOverlayOverlay: the HUD ability bar, seven slot frames
// over the hotbar row, a cooldown shade per slot.
package cursedfate.client.screens;

import cursedfate.procedures.ReturnAbilityCoolDown1Procedure;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cursedfate", value = Dist.CLIENT)
public class MainAbilityOverlayOverlay {
    @SubscribeEvent
    public static void eventHandler(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.m_91087_();
        Player entity = mc.f_91074_;
        if (entity == null) return;
        GuiGraphics g = event.getGuiGraphics();
        int cx = mc.m_91268_().m_85445_() / 2, y = mc.m_91268_().m_85446_() - 21;
        for (int i = 0; i < 7; i++) g.m_280509_(cx - 93 + i * 28, y, cx - 75 + i * 28, y + 18, 0x80000000);
        if (ReturnAbilityCoolDown1Procedure.execute(entity)) g.m_280509_(cx - 93, y, cx - 75, y + 18, 0x80FF0000);
    }
}
