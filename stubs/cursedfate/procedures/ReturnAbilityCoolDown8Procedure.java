// Stand-in for the other mod's ReturnAbilityCoolDown8Procedure: whether slot 8's ability is cooling
// down; this stand-in keeps no cooldowns, so never.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

public class ReturnAbilityCoolDown8Procedure {
    public static boolean execute(Entity entity) {
        return false;
    }
}
