package net.privomex.cursedarts.ability;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.net.S2CGlowState;
import net.minecraft.server.level.ServerPlayer;

/**
 * The shroud's glow: the player glows for every client, and {@link GlowColors} carries the
 * shroud colour that the outline is drawn in.
 */
public final class ShroudGlow {

    private ShroudGlow() {}

    /** Records the colour, makes the player glow and tells every client. */
    public static void on(ServerPlayer player, int color) {
        // The colour is recorded before the glow flag and the packet, so anything that reads
        // GlowColors after this call sees the colour.
        GlowColors.set(player.m_20148_(), color);
        player.m_146915_(true);
        CursedArtsMod.sendToAll(new S2CGlowState(player.m_20148_(), color));
    }

    /** Drops the colour and the glow, on every client too. */
    public static void off(ServerPlayer player) {
        // 0 means no colour; GlowColors.colorFor reads 0 after this.
        GlowColors.set(player.m_20148_(), 0);
        player.m_146915_(false);
        CursedArtsMod.sendToAll(new S2CGlowState(player.m_20148_(), 0));
    }

    /** Keeps the glow on while the shroud is up, in case something else cleared it. */
    public static void refresh(ServerPlayer player) {
        // Only the flag is restored here. No S2CGlowState is sent, and the colour recorded by on()
        // is left as it is.
        if (!player.m_142038_()) player.m_146915_(true);
    }
}
