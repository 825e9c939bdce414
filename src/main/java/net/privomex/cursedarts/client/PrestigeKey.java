package net.privomex.cursedarts.client;

import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.net.C2SPrestigeAction;
import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The prestige key (P by default). Each press asks the server for the screen's state; its answer
 * opens {@link PrestigeScreen}.
 */
@Mod.EventBusSubscriber(modid = CursedArtsMod.MODID, value = Dist.CLIENT)
public final class PrestigeKey {

    /**
     * 80 is the GLFW key code for P, the default named above. The mapping reports presses only
     * once Registration has added it.
     */
    public static final KeyMapping OPEN = new KeyMapping("key.cursedarts.prestige", 80, "key.categories.cursedarts");

    private PrestigeKey() {}

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase acts, so the key is polled once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        // The loop drains every click queued since the last tick, so several quick presses each
        // send their own request instead of merging into one.
        while (OPEN.m_90859_()) {
            CursedArtsMod.sendToServer(new C2SPrestigeAction(C2SPrestigeAction.Action.OPEN, "", 0));
        }
    }

    /** Key mappings are registered on the mod bus. */
    @Mod.EventBusSubscriber(modid = CursedArtsMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Registration {
        private Registration() {}

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // Registration happens on the mod bus; the client-tick handler above runs on the game
            // bus.
            event.register(OPEN);
        }
    }
}
