package net.privomex.cursedarts.net;

import java.util.function.Supplier;

import net.privomex.cursedarts.client.ClientPrestige;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells the client its own prestige rank, mirrored into ClientPrestige for the XP and mastery
 * displays.
 */
public class S2CPrestigeRank {
    private final int rank;

    public S2CPrestigeRank(int rank) {
        this.rank = rank;
    }

    public void encode(FriendlyByteBuf buf) {
        // encode and decode must stay paired, with one int written and read by the matching calls.
        // Otherwise decode reads the wrong bytes.
        buf.m_130130_(rank);
    }

    public static S2CPrestigeRank decode(FriendlyByteBuf buf) {
        return new S2CPrestigeRank(buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // ClientPrestige is client-only, so the write is guarded by dist.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPrestige.rank = rank));
        // Marked handled at once; the queued write runs later.
        c.setPacketHandled(true);
    }
}
