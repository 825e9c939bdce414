package net.privomex.cursedarts.mixin;

import net.privomex.cursedarts.client.ClientPrestige;
import net.privomex.cursedarts.prestige.PrestigeService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces every fixed 100 ceiling in the XP procedure with the prestige cap
 * for the client-mirrored rank.
 */
@Mixin(targets = "cursedfate.procedures.ReturnXpProcedure", remap = false)
public class ReturnXpProcedureMixin {

    /**
     * Every 100.0 in execute is replaced, so all ceilings in the procedure follow the same cap.
     */
    @ModifyConstant(method = "execute", constant = @Constant(doubleValue = 100.0), remap = false)
    private static double cursedarts$ceiling(double original) {
        // Uses the client-mirrored rank, so it can lag the server's rank until the mirror updates.
        return PrestigeService.capFor(ClientPrestige.rank);
    }
}
