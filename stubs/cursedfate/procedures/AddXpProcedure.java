// Stand-in for the other mod's AddXpProcedure: XP gain; levels up while the XP fills a level, up
// to level 100.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class AddXpProcedure {
    public static void execute(Entity entity, double amount) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return;
        v.xp += amount;
        while (v.xp >= v.xpMaxLevel && v.Level < 100.0) {
            v.xp -= v.xpMaxLevel;
            v.Level += 1;
        }
        if (v.Level > 100.0) v.Level = 100.0;
        v.syncPlayerVariables(entity);
    }
}
