package net.privomex.cursedarts.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Lifts the mod's fixed 100 cap on the set-XP path by replacing 100.0 with 1e9. */
@Mixin(targets = "cursedfate.procedures.SetXpProcedure", remap = false)
public class SetXpProcedureMixin {
    /**
     * Every 100.0 in execute is replaced by 1e9.
     */
    @ModifyConstant(method = "execute", constant = @Constant(doubleValue = 100.0), remap = false)
    private static double cursedarts$liftLevelCap(double original) {
        return 1_000_000_000D;
    }
}
