// Stand-in for the other mod's AbilityReturnDescrisionProcedure: the description of an ability id.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

public class AbilityReturnDescrisionProcedure {
    public static String execute(Entity entity, double id) {
        return id > 0 ? "Cursed technique #" + (int) id + "." : "No ability.";
    }
}
