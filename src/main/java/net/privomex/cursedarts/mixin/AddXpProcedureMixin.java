package net.privomex.cursedarts.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Lifts the mod's fixed 100 cap on the XP-gain path by replacing every 100.0
 * in the procedure with 1e9.
 */
@Mixin(targets = "cursedfate.procedures.AddXpProcedure", remap = false)
public class AddXpProcedureMixin {
    /**
     * Every 100.0 double literal in execute is swapped, including any use unrelated to the cap.
     */
    @ModifyConstant(method = "execute", constant = @Constant(doubleValue = 100.0), remap = false)
    private static double cursedarts$liftLevelCap(double original) {
        return 1_000_000_000D;
    }
}
