// Stand-in for the other mod's AddLevelCommandProcedure: /addlevel <amount>, up to level 100.
package cursedfate.procedures;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import cursedfate.network.CursedfateModVariables;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AddLevelCommandProcedure {
    public static void execute(LevelAccessor world, CommandContext<CommandSourceStack> arguments) {
        Entity entity = arguments.getSource().m_81373_();
        CursedfateModVariables.PlayerVariables v = PlayerVars.of(entity);
        if (v == null) return;
        v.Level = Math.min(v.Level + IntegerArgumentType.getInteger(arguments, "amount"), 100.0);
        v.syncPlayerVariables(entity);
    }
}
