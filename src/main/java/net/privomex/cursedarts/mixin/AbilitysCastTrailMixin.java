package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.ability.CursedTrailManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Marks a server player as casting whenever the ability procedure runs, so the
 * trail manager knows the player is using an art.
 */
@Mixin(targets = "cursedfate.procedures.AbilitysProcedure", remap = false)
public class AbilitysCastTrailMixin {

    /**
     * Not cancellable, so the original ability procedure always runs after this mark.
     */
    @Inject(method = "execute",
            at = @At("HEAD"), remap = false)
    private static void cursedarts$markTrail(LevelAccessor world, double x, double y, double z,
                                             Entity entity, CallbackInfo ci) {
        // Only server players are marked; other entities and client-side players are ignored.
        if (entity instanceof ServerPlayer sp) CursedTrailManager.markCasting(sp);
    }
}
