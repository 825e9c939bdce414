package net.privomex.cursedarts.client;

import net.privomex.cursedarts.net.S2CPrestigeState;
import net.minecraft.client.Minecraft;

/**
 * Opens the prestige screen from a server state packet, or refreshes it if it
 * is already open.
 */
public final class PrestigeScreenController {

    private PrestigeScreenController() {}

    /**
     * Updating an open screen in place keeps its drag and layout state instead of rebuilding it.
     */
    public static void openOrUpdate(S2CPrestigeState state) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof PrestigeScreen ps) {
            ps.apply(state);
        } else {
            mc.m_91152_(new PrestigeScreen(state));
        }
    }
}
