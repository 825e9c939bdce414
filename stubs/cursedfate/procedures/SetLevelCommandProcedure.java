// Stand-in for the other mod's SetLevelCommandProcedure: /setlevel <level>, held to 100 twice over.
package cursedfate.procedures;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class SetLevelCommandProcedure {
    public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments) {
        Entity entity = arguments.getSource().m_81373_();
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return;
        double level = IntegerArgumentType.getInteger(arguments, "level");
        if (level > 100.0) level = 100.0;
        v.Level = level;
        if (v.Level > 100.0) v.Level = 100.0;
        v.xp = 0;
        v.syncPlayerVariables(entity);
    }
}
