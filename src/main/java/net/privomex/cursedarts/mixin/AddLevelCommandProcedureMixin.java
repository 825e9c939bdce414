/*
 * Rewrites each 100.0 literal in the add-level procedure's execute method, so levels added by
 * command are clamped far higher.
 */
package net.privomex.cursedarts.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/** Lifts the mod's fixed 100 cap on the add-level command path. */
@Mixin(targets = "cursedfate.procedures.AddLevelCommandProcedure", remap = false)
public class AddLevelCommandProcedureMixin {
    @ModifyConstant(method = "execute", constant = @Constant(doubleValue = 100.0), remap = false)
    private static double cursedarts$liftLevelCap(double original) {
        // One billion, the same value the XP and set-level paths use.
        return 1_000_000_000D;
    }
}
