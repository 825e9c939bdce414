// Stand-in for the other mod's ReturnAbility8Procedure: the ability in loadout slot 8.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class ReturnAbility8Procedure {
    public static double execute(Entity entity) {
        if (entity == null) return 0;
        return entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve()
                .map(v -> v.AbilityNum15).orElse(0.0);
    }
}
