// Stand-in for Minecraft's ServerPlayer: a player on the server, with its permission level and,
// for the one player of this single-player game, the client at the other end of its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.GameOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** 0 for a player, 4 for an operator. */
    public int permissionLevel;
    /** Whether this player's connection is the local client's. */
    public boolean localClient;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) level; }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        GameOutput.print("[" + (actionBar ? "bar " : "chat ") + m_36316_().getName() + "] "
                + Component.plain(message.getString()));
    }

    @Override
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, f_8924_, permissionLevel, false); }
}
