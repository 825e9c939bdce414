/*
 * Carries a prestige menu request from client to server and applies it there. The action, ability
 * id and slot cross the wire in one fixed order that encode and decode share. handle runs the
 * action on the server thread through PrestigeService. It then answers with a full
 * S2CPrestigeState snapshot, so the client screen redraws from server data.
 */
package net.privomex.cursedarts.net;

import java.util.function.Supplier;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SPrestigeAction {

    public enum Action { OPEN, PRESTIGE, UNLOCK, SET_SLOT }

    public final Action action;
    public final String abilityId;
    public final int slot;

    public C2SPrestigeAction(Action action, String abilityId, int slot) {
        this.action = action;
        // A null id becomes an empty string, so encode always has a string to write.
        this.abilityId = abilityId == null ? "" : abilityId;
        this.slot = slot;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(action);
        buf.m_130070_(abilityId);
        buf.m_130130_(slot);
    }

    public static C2SPrestigeAction decode(FriendlyByteBuf buf) {
        return new C2SPrestigeAction(buf.m_130066_(Action.class), buf.m_130277_(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer p = context.getSender();
            // Without a sender there is no player to act on or reply to, so nothing is done.
            if (p == null) return;
            AbilityType a = AbilityType.byId(abilityId);
            switch (action) {
                case PRESTIGE -> {
                    PrestigeService.prestige(p);
                }
                case UNLOCK -> {
                    if (a != null) PrestigeService.unlock(p, a);
                }
                case SET_SLOT -> PrestigeService.setSlot(p, slot, a);
                // OPEN lands here: it changes nothing and only triggers the state reply below.
                default -> { }
            }
            CursedArtsMod.sendToClient(p, S2CPrestigeState.of(p));
        });
        context.setPacketHandled(true);
    }
}
