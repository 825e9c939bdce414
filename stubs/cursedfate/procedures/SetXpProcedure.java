// Stand-in for the other mod's SetXpProcedure: sets the level XP, levelling up as AddXpProcedure
// does, up to level 100.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class SetXpProcedure {
    public static void execute(Entity entity, double value) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return;
        v.xp = value;
        while (v.xp >= v.xpMaxLevel && v.Level < 100.0) {
            v.xp -= v.xpMaxLevel;
            v.Level += 1;
        }
        v.syncPlayerVariables(entity);
    }
}
