// Stand-in for the other mod's AbilitysProcedure: the cast of the ability in AbilityToCast; its own
// abilities (ids below 200) spend 20 cursed energy, other ids are left to whoever owns them.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AbilitysProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null || v.AbilityToCast <= 0 || v.AbilityToCast >= 200 || v.CursedEnegry < 20) return;
        v.CursedEnegry -= 20;
        v.syncPlayerVariables(entity);
    }
}
