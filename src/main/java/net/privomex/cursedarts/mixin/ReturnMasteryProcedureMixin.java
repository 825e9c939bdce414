package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.ClientPrestige;
import net.privomex.cursedarts.prestige.PrestigeService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the mastery procedure's fixed 100 ceiling with the prestige cap for
 * the client-mirrored rank, so the ceiling rises with prestige.
 */
@Mixin(targets = "cursedfate.procedures.ReturnMasteryProcedure", remap = false)
public class ReturnMasteryProcedureMixin {

    /**
     * Read on the client, so the ceiling follows ClientPrestige.rank as last mirrored.
     */
    @ModifyConstant(method = "execute", constant = @Constant(doubleValue = 100.0), remap = false)
    private static double cursedarts$ceiling(double original) {
        // The cap is computed on every use, so a rank change takes effect at once.
        return PrestigeService.capFor(ClientPrestige.rank);
    }
}
