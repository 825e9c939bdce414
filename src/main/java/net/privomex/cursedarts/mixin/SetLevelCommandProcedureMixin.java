package net.privomex.cursedarts.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Lifts the mod's fixed 100 cap on the set-level command path by replacing the
 * 100.0 clamps in the procedure with 1e9, the same value used on the XP-gain path.
 */
@Mixin(targets = "cursedfate.procedures.SetLevelCommandProcedure", remap = false)
public class SetLevelCommandProcedureMixin {
    /**
     * require = 1 fails loading if no 100.0 is found; expect = 2 matches the two clamps.
     */
    @ModifyConstant(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lcom/mojang/brigadier/context/CommandContext;)V",
        constant = @Constant(doubleValue = 100.0), remap = false, require = 1, expect = 2)
    private static double cursedarts$liftLevelCap(double original) {
        // Same 1e9 as the XP paths, so levels set by command are not clamped below those gained.
        return 1_000_000_000D;
    }
}
