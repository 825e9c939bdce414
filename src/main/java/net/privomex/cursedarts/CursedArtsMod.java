/*
 * Sets up the mod's single network channel and registers its five message types when the mod is
 * constructed. It also offers static helpers that other code uses to send those messages to the
 * server, to one player or to every player. Each registration takes the next number from a shared
 * counter, so the order of the addMessage calls fixes each type's wire id and has to match on
 * client and server.
 */
package net.privomex.cursedarts;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import com.mojang.logging.LogUtils;

import net.privomex.cursedarts.net.C2SPrestigeAction;
import net.privomex.cursedarts.net.S2CGlowState;
import net.privomex.cursedarts.net.S2CPrestigeRank;
import net.privomex.cursedarts.net.S2CPrestigeState;
import net.privomex.cursedarts.net.S2CSenseTargets;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.slf4j.Logger;

@Mod("cursedarts")
public class CursedArtsMod {
    public static final String MODID = "cursedarts";
    public static final Logger LOGGER = LogUtils.getLogger();

    private static final String PROTOCOL = "1";
    /**
     * The channel is named cursedarts:cursedarts. Both the client and server acceptance tests
     * compare the remote version string with PROTOCOL, so a peer reporting any other version is
     * refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MODID, MODID),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    /**
     * This is the next discriminator to hand out, and it is incremented after each use, so
     * C2SPrestigeAction gets 0 and S2CSenseTargets gets 4.
     */
    private static int msgId = 0;

    public CursedArtsMod() {
        addMessage(C2SPrestigeAction.class, C2SPrestigeAction::encode, C2SPrestigeAction::decode,
                (m, c) -> m.handle(c));
        addMessage(S2CPrestigeState.class, S2CPrestigeState::encode, S2CPrestigeState::decode,
                (m, c) -> m.handle(c));
        addMessage(S2CGlowState.class, S2CGlowState::encode, S2CGlowState::decode,
                (m, c) -> m.handle(c));
        addMessage(S2CPrestigeRank.class, S2CPrestigeRank::encode, S2CPrestigeRank::decode,
                (m, c) -> m.handle(c));
        addMessage(S2CSenseTargets.class, S2CSenseTargets::encode, S2CSenseTargets::decode,
                (m, c) -> m.handle(c));
    }

    public static <T> void addMessage(Class<T> type,
            BiConsumer<T, FriendlyByteBuf> enc,
            Function<FriendlyByteBuf, T> dec,
            BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
        // The post-increment passes the current id and then advances the counter, so no two types
        // share an id.
        CHANNEL.registerMessage(msgId++, type, enc, dec, handler);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }

    public static void sendToClient(ServerPlayer player, Object msg) {
        // The PLAYER target delivers the message only to this player's connection.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToAll(Object msg) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }
}
