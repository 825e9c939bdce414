// Stand-in for Minecraft's LocalPlayer: the client's own player; what the server sets on its
// counterpart (glow) reaches it as the entity data sync would.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Entity serverSide;

    public LocalPlayer(ClientLevel level, GameProfile profile, Entity serverSide) {
        super(level, profile);
        this.serverSide = serverSide;
    }

    /**
     * The flag is read live from the server entity, with no sync delay.
     */
    @Override public boolean m_142038_() { return serverSide.m_142038_(); }
}
