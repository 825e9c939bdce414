// Stand-in for Forge's ServerLifecycleHooks: the running server, or null.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer current;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return current; }

    /**
     * Forge has no public setter; it sets this itself.
     */
    public static void setCurrentServer(MinecraftServer server) { current = server; }
}
