// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and
// whether its output is shown.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final MinecraftServer server;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(Entity entity, MinecraftServer server, int permission, boolean silent) {
        this.entity = entity;
        this.server = server;
        this.permission = permission;
        this.silent = silent;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** getEntity */
    public Entity m_81373_() { return entity; }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    /** hasPermission */
    public boolean m_6761_(int level) { return permission >= level; }

    /** sendFailure: red, to the player, unless output is suppressed. */
    public void m_81352_(Component message) {
        // Only a player source is told of the failure here, while in the game a console or command
        // block source also receives it.
        if (!silent && entity instanceof ServerPlayer p) p.m_213846_(Component.m_237113_("§c" + message.getString()));
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, server, permission, true); }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, server, level, silent); }
}
