// Stand-in for the other mod's ReturnAbilityCoolDown1Procedure: whether slot 1's ability is cooling
// down; this stand-in keeps no cooldowns, so never.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

public class ReturnAbilityCoolDown1Procedure {
    public static boolean execute(Entity entity) {
        return false;
    }
}
