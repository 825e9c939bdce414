// Stand-in for the other mod's MasteryCapProcedure: run on every player tick, holds the level and
// the four masteries at 100.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class MasteryCapProcedure {
    public static void execute(Entity entity) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return;
        v.Level = Math.min(v.Level, 100);
        v.CEMastery = Math.min(v.CEMastery, 100);
        v.StrengthMastery = Math.min(v.StrengthMastery, 100);
        v.WeaponMastery = Math.min(v.WeaponMastery, 100);
        v.InnateMastery = Math.min(v.InnateMastery, 100);
        v.syncPlayerVariables(entity);
    }
}
