/*
 * Pushes a player's prestige rank to their client on login, and reapplies the special grade for
 * players whose stored unlocks include it.
 */
package net.privomex.cursedarts.net;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.ability.AbilityType;
import net.privomex.cursedarts.prestige.PrestigeService;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID)
public final class PrestigeSync {

    private PrestigeSync() {}

    /**
     * Sends only the rank; the full menu state travels in S2CPrestigeState instead.
     */
    public static void send(ServerPlayer p) {
        CursedArtsMod.sendToClient(p, new S2CPrestigeRank(PrestigeService.data(p).rank));
    }

    /**
     * LOWEST priority makes this run after login handlers registered at higher priorities.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer p) {
            send(p);
            if (PrestigeService.data(p).unlocked.contains(AbilityType.SPECIAL_GRADE)) {
                PrestigeService.applySpecialGrade(p);
            }
        }
    }
}
