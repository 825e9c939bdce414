package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.NativeLoadoutIconOverlay;
import net.minecraftforge.client.event.RenderGuiEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Custom extra-art icons on the ability action bar. Draws just before the
 * overlay's first cooldown check, using the render event's graphics.
 */
@Mixin(targets = "cursedfate.client.screens.MainAbilityOverlayOverlay", remap = false)
public class AbilityOverlayIconsMixin {

    /**
     * Injects just before the first call to ReturnAbilityCoolDown1Procedure; ordinal 0 keeps later
     * calls from drawing the icons again, and the draw lands at that point in the overlay's render
     * order.
     */
    @Inject(method = "eventHandler",
            at = @At(value = "INVOKE",
                     target = "Lcursedfate/procedures/ReturnAbilityCoolDown1Procedure;execute(Lnet/minecraft/world/entity/Entity;)Z",
                     ordinal = 0, remap = false),
            remap = false)
    private static void cursedarts$drawArtIcons(RenderGuiEvent.Pre event, CallbackInfo ci) {
        // Uses the event's own GuiGraphics so the icons share the overlay's pose and buffer.
        NativeLoadoutIconOverlay.drawMain(event.getGuiGraphics());
    }
}
