// Stand-in for the other mod's QuestRightClickedProcedure: handing in a quest grants 50 XP.
package cursedfate.procedures;

import net.minecraft.world.entity.Entity;

public class QuestRightClickedProcedure {
    public static void execute(Entity entity) {
        AddXpProcedure.execute(entity, 50);
    }
}
