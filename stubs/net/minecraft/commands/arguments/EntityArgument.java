// Stand-in for Minecraft's EntityArgument: a player named on the command line, or @s / @p.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        // @p gives the source's own player here, not the nearest one, and other selectors are
        // looked up as names.
        if (selector.equals("@s") || selector.equals("@p")) return ctx.getSource().m_81375_();
        ServerPlayer p = ctx.getSource().m_81377_().m_6846_().m_11255_(selector);
        if (p == null) throw new CommandSyntaxException("No player was found");
        return p;
    }

    @Override public String parse(String word) { return word; }
}
