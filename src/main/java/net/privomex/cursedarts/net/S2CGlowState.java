/*
 * Tells clients which glow color to use for a given player, keyed by that player's UUID; the
 * handler records the pair in GlowColors.
 */
package net.privomex.cursedarts.net;

import java.util.UUID;
import java.util.function.Supplier;

import net.privomex.cursedarts.ability.GlowColors;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CGlowState {
    private final UUID player;
    private final int color;

    public S2CGlowState(UUID player, int color) {
        this.player = player;
        this.color = color;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(player);
        buf.m_130130_(color);
    }

    public static S2CGlowState decode(FriendlyByteBuf buf) {
        // Reads the UUID and then the color, matching the write order in encode.
        return new S2CGlowState(buf.m_130259_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // Work is queued onto the main thread, and DistExecutor runs the GlowColors call only on
        // the client.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> GlowColors.set(player, color)));
        c.setPacketHandled(true);
    }
}
