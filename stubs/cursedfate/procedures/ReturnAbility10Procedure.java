// Stand-in for the other mod's ReturnAbility10Procedure: the ability in loadout slot 10.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class ReturnAbility10Procedure {
    public static double execute(Entity entity) {
        if (entity == null) return 0;
        return entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.AbilityNum17).orElse(0.0);
    }
}
