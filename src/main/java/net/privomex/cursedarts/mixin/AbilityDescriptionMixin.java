package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.ability.AbilityType;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers the description lookup for the extra arts from our own table.
 */
@Mixin(targets = "cursedfate.procedures.AbilityReturnDescrisionProcedure", remap = false)
public class AbilityDescriptionMixin {

    /**
     * Runs at HEAD and cancels only when it sets a return value, so ids outside the table fall
     * through to the original procedure untouched.
     */
    @Inject(method = "execute",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void cursedarts$description(Entity entity, double id,
            CallbackInfoReturnable<String> cir) {
        // A null result means the id is not one of the extra arts.
        AbilityType art = AbilityType.byCursedfateId(id);
        if (art != null) cir.setReturnValue(art.description);
        // Any other id is left to the mod's own text.
    }
}
