// Stand-in for Minecraft's ClientLevel: the client's view of the server's level (its blocks and
// entities, with the client's own player in place of its server counterpart).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final ServerLevel server;
    public LocalPlayer player;

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), server.blocksView(), server.entities(), true);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return null; }

    /** entitiesForRendering */
    public List<Entity> m_104735_() {
        List<Entity> out = new ArrayList<>();
        // This hands out the server's own entity objects, where the game keeps separate client
        // copies.
        for (Entity e : server.entities()) out.add(e instanceof ServerPlayer sp && sp.localClient && player != null ? player : e);
        return out;
    }
}
