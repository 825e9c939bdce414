// Stand-in for the other mod's ReturnXpProcedure: the level line of its Arts menu, out of 100.
package cursedfate.procedures;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.world.entity.Entity;

public class ReturnXpProcedure {
    public static String execute(Entity entity) {
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return "";
        double max = 100.0;
        return String.format("Level %.0f/%.0f  XP %.0f/%.0f", v.Level, max, v.xp, v.xpMaxLevel);
    }
}
