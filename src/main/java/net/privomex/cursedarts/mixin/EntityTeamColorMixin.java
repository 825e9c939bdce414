package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.ability.GlowColors;
import net.privomex.cursedarts.client.ClientSense;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The glow outline is drawn in the colour the entity reports as its team colour.
 * A shroud colour from {@link GlowColors} wins; otherwise, while sensing is active,
 * a marked entity reports its sense colour. Everything else keeps its own colour.
 */
@Mixin(Entity.class)
public abstract class EntityTeamColorMixin {

    /**
     * At HEAD and cancellable: a set return value skips the entity's own team colour.
     */
    @Inject(method = "getTeamColor", at = @At("HEAD"), cancellable = true)
    private void cursedarts$shroudColor(CallbackInfoReturnable<Integer> cir) {
        Entity self = (Entity) (Object) this;

        // Zero means no shroud colour, so a shroud colour of exactly 0 can never be forced.
        int shroud = GlowColors.colorFor(self.m_20148_());
        if (shroud != 0) {
            cir.setReturnValue(shroud);
            return;
        }

        // The shroud check comes first, so a shroud colour wins over a sense colour.
        if (ClientSense.active) {
            Integer sense;
            // TARGETS is shared with other threads; reads lock on the map itself.
            synchronized (ClientSense.TARGETS) {
                sense = ClientSense.TARGETS.get(self.m_19879_());
            }
            if (sense != null) cir.setReturnValue(sense);
        }
    }
}
