// Stand-in for Minecraft's PlayerList: the players online, joined and left with Forge's events;
// a player's data (its saved capabilities) is read at join and written at leave, in
// <world>/playerdata/<uuid>.dat.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Finds players by scanning the list and stores only the capability data; a failed read or write
 * throws UncheckedIOException, where Minecraft logs the error and carries on.
 */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final File playerData;

    public PlayerList(File worldDir) { this.playerData = new File(worldDir, "playerdata"); }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getPlayerByName */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** placeNewPlayer */
    public void m_11261_(ServerPlayer p) {
        File file = new File(playerData, p.m_20148_() + ".dat");
        try {
            if (file.exists()) p.loadCapabilities(NbtIo.m_128937_(file).m_128469_("ForgeCaps"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        players.add(p);
        p.m_284548_().m_7967_(p);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
    }

    /** remove */
    public void m_11286_(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        p.m_284548_().removeEntity(p);
        players.remove(p);
        CompoundTag data = new CompoundTag();
        data.m_128365_("ForgeCaps", p.saveCapabilities());
        try {
            playerData.mkdirs();
            NbtIo.m_128944_(data, new File(playerData, p.m_20148_() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
