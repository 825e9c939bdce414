// Stand-in for Minecraft's integrated server: one overworld saved in a world folder, the player
// list, the command dispatcher and the server tick, with Forge's lifecycle events.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private final Commands commands = new Commands();

    public MinecraftServer(File worldDir) {
        this.overworld = new ServerLevel(this, Level.f_46428_, worldDir);
        this.playerList = new PlayerList(worldDir);
    }

    /** Starts the server: commands registered, then ServerStartedEvent. */
    public void start() {
        ServerLifecycleHooks.setCurrentServer(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.m_82094_()));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** One server tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Stops the server: ServerStoppingEvent, every player logged out, the world saved. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (var p : new ArrayList<>(playerList.m_11314_())) playerList.m_11286_(p);
        // Only the saved data is written; the block map is never saved, unlike Minecraft, which
        // also saves chunks.
        overworld.m_8895_().m_78151_();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** overworld */
    public ServerLevel m_129783_() { return overworld; }

    /** getCommands */
    public Commands m_129892_() { return commands; }
}
