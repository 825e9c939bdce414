// Stand-in for the other mod's ReturnAbility7Procedure: the ability in loadout slot 7.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class ReturnAbility7Procedure {
    public static double execute(Entity entity) {
        if (entity == null) return 0;
        return entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.AbilityNum7).orElse(0.0);
    }
}
