// Stand-in for the other mod's ReturnMasteryProcedure: the mastery line of its Arts menu, out of 100.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class ReturnMasteryProcedure {
    public static String execute(Entity entity) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return "";
        double max = 100.0;
        return String.format("CE %.0f/%.0f  Str %.0f/%.0f  Wpn %.0f/%.0f  Innate %.0f/%.0f",
                v.CEMastery, max, v.StrengthMastery, max, v.WeaponMastery, max, v.InnateMastery, max);
    }
}
