// Stand-in for Forge's SimpleChannel: messages by index; every message crosses as bytes (index,
// then payload) and is decoded on the other side, between the integrated server and its one client.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public ResourceLocation name() { return name; }

    public String version() { return version; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    /** From the client to the server: handled with the client's server player as sender. */
    public void sendToServer(Object msg) {
        ServerPlayer sender = null;
        if (ServerLifecycleHooks.getCurrentServer() != null) {
            for (ServerPlayer p : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) if (p.localClient) sender = p;
        }
        FriendlyByteBuf bytes = encode(msg);
        // With no local client player the message is dropped without notice; Forge sends it over
        // the connection.
        if (sender != null) receive(bytes, sender);
    }

    /** From the server: encoded for each target; the one that is the local client receives it. */
    public void send(PacketDistributor.PacketTarget target, Object msg) {
        for (ServerPlayer p : target.players().get()) {
            FriendlyByteBuf bytes = encode(msg);
            // Every target is still encoded, but only the local client receives; Forge delivers to
            // each player's connection.
            if (p.localClient) receive(bytes, null);
        }
    }

    @SuppressWarnings("unchecked")
    public FriendlyByteBuf encode(Object msg) {
        Message<Object> m = (Message<Object>) byType.get(msg.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.index);
        m.encoder.accept(msg, buf);
        return buf;
    }

    /** Decodes the bytes as the receiving side and runs the handler. */
    @SuppressWarnings("unchecked")
    public void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Message<Object> m = (Message<Object>) byIndex.get(buf.m_130242_());
        if (m == null) throw new IllegalStateException("Received invalid message on channel " + name);
        Object msg = m.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler.accept(msg, () -> ctx);
    }
}
