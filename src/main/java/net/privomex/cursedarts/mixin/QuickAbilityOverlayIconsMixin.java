/*
 * Draws the extra-art icons on the quick-ability overlay by passing the render event's graphics to
 * the shared icon helper, just before the overlay first checks the eighth cooldown.
 */
package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.NativeLoadoutIconOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom extra-art icons on the quick-ability overlay.
 */
@Mixin(targets = "cursedfate.client.screens.QuickAbilityUseOverlay", remap = false)
public class QuickAbilityOverlayIconsMixin {

    /**
     * Ordinal 0 matches only the first such call, so the icons are drawn once per handler run.
     */
    @Inject(method = "eventHandler",
            at = @At(value = "INVOKE",
                     target = "Lcursedfate/procedures/ReturnAbilityCoolDown8Procedure;execute(Lnet/minecraft/world/entity/Entity;)Z",
                     ordinal = 0, remap = false),
            remap = false)
    private static void cursedarts$drawArtIcons(RenderGuiEvent.Pre event, CallbackInfo ci) {
        NativeLoadoutIconOverlay.drawExtra(event.getGuiGraphics());
    }
}
