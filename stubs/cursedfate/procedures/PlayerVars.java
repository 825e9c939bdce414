// Stand-in helper of the other mod's procedures: the entity's player variables, or null.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

final class PlayerVars {
    private PlayerVars() {}

    static CursedfateModVariables.PlayerVariables of(Entity entity) {
        return entity == null ? null
                : entity.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).resolve().orElse(null);
    }
}
