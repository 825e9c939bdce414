package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.ClientSense;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Forces the vanilla glow outline onto the entities a detection art has marked,
 * by answering {@link Minecraft#shouldEntityAppearGlowing(Entity)} while sensing
 * is active. Unmarked entities are left to vanilla.
 */
@Mixin(Minecraft.class)
public class SenseGlowMixin {

    /**
     * Cancellable at HEAD, so marked entities glow even when vanilla would not show them glowing.
     */
    @Inject(method = "shouldEntityAppearGlowing", at = @At("HEAD"), cancellable = true)
    private void cursedarts$senseGlow(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        // When sensing is off, every entity is left to vanilla.
        if (!ClientSense.active) return;
        synchronized (ClientSense.TARGETS) {
            // A mark only forces true and never forces false.
            if (ClientSense.TARGETS.containsKey(entity.m_19879_())) cir.setReturnValue(true);
        }
    }
}
