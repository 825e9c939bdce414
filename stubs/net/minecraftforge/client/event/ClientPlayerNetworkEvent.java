// Stand-in for Forge's ClientPlayerNetworkEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * LoggingOut carries nothing here; Forge's gives the player and the connection.
 */
public class ClientPlayerNetworkEvent extends Event {
    /** Fired as the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
