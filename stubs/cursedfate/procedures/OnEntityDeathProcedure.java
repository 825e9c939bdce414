// Stand-in for the other mod's OnEntityDeathProcedure: a kill grants 10 XP.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

public class OnEntityDeathProcedure {
    public static void execute(Entity killer) {
        AddXpProcedure.execute(killer, 10);
    }
}
