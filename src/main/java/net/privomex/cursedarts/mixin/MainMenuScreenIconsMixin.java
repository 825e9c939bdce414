package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.NativeLoadoutIconOverlay;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom extra-art icons on the loadout screen. Since it is a container screen,
 * the icons are placed relative to the screen's left and top edges.
 */
@Mixin(targets = "cursedfate.client.gui.MainMenuScreen", remap = false)
public class MainMenuScreenIconsMixin {

    /**
     * TAIL draws after the screen's own background, so the icons sit on top of it.
     */
    @Inject(method = "m_7286_(Lnet/minecraft/client/gui/GuiGraphics;FII)V",
            at = @At("TAIL"), remap = false)
    private void cursedarts$drawArtIcons(GuiGraphics g, float partialTick, int mouseX, int mouseY, CallbackInfo ci) {
        // Cast through Object because the target class is only known by name.
        AbstractContainerScreen<?> self = (AbstractContainerScreen<?>) (Object) this;
        // Left and top offsets keep the icons aligned when the window size or GUI scale changes.
        NativeLoadoutIconOverlay.drawMenu(g, self.getGuiLeft(), self.getGuiTop());
    }
}
