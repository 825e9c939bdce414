/*
 * Holds a snapshot of one player's prestige menu, built on the server by of and shown on the
 * client by PrestigeScreenController. Arrays are length-prefixed on the wire, so decode sizes them
 * from the stream and not from the client's own enum or slot count.
 */
package net.privomex.cursedarts.net;

import java.util.function.Supplier;

import net.privomex.cursedarts.ability.AbilityNumSlots;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.client.PrestigeScreenController;
import net.privomex.cursedarts.data.CursedArtsData;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CPrestigeState {

    public final int rank;
    public final int tokens;
    public final int level;
    public final boolean canPrestige;
    /**
     * One flag per AbilityType in values() order, so index i means the same ability only while
     * both sides share that enum order.
     */
    public final boolean[] unlocked;
    /**
     * Entry s-1 holds what PrestigeService.slotId returns for slot s.
     */
    public final int[] slots;

    public S2CPrestigeState(int rank, int tokens, int level, boolean canPrestige,
                            boolean[] unlocked, int[] slots) {
        this.rank = rank;
        this.tokens = tokens;
        this.level = level;
        this.canPrestige = canPrestige;
        this.unlocked = unlocked;
        this.slots = slots;
    }

    public static S2CPrestigeState of(ServerPlayer p) {
        CursedArtsData.PlayerPrestige pp = PrestigeService.data(p);
        AbilityType[] all = AbilityType.values();
        boolean[] unlocked = new boolean[all.length];
        for (int i = 0; i < all.length; i++) unlocked[i] = pp.unlocked.contains(all[i]);
        int[] slots = new int[AbilityNumSlots.COUNT];
        // Slots are numbered from 1: with COUNT 3, slots 1, 2 and 3 land at indexes 0, 1 and 2.
        for (int s = 1; s <= AbilityNumSlots.COUNT; s++) slots[s - 1] = PrestigeService.slotId(p, s);
        // getLevel's result is narrowed to int for the wire.
        return new S2CPrestigeState(pp.rank, pp.tokens, (int) PrestigeService.getLevel(p),
                PrestigeService.canPrestige(p), unlocked, slots);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(rank);
        buf.m_130130_(tokens);
        buf.m_130130_(level);
        buf.writeBoolean(canPrestige);
        buf.m_130130_(unlocked.length);
        for (boolean b : unlocked) buf.writeBoolean(b);
        buf.m_130130_(slots.length);
        for (int s : slots) buf.m_130130_(s);
    }

    /**
     * Fields are read in exactly the order encode writes them, so a new field must go into both
     * methods at the same position.
     */
    public static S2CPrestigeState decode(FriendlyByteBuf buf) {
        int rank = buf.m_130242_();
        int tokens = buf.m_130242_();
        int level = buf.m_130242_();
        boolean canPrestige = buf.readBoolean();
        boolean[] unlocked = new boolean[buf.m_130242_()];
        for (int i = 0; i < unlocked.length; i++) unlocked[i] = buf.readBoolean();
        int[] slots = new int[buf.m_130242_()];
        for (int i = 0; i < slots.length; i++) slots[i] = buf.m_130242_();
        return new S2CPrestigeState(rank, tokens, level, canPrestige, unlocked, slots);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        // Queued for the main thread and run only on the client, where the screen controller opens
        // the menu or refreshes it.
        c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> PrestigeScreenController.openOrUpdate(this)));
        c.setPacketHandled(true);
    }
}
