package net.privomex.cursedarts.client;

/**
 * Client-side copy of the player's Prestige rank.
 */
public final class ClientPrestige {

    /**
     * Volatile so a value written on another thread is seen by the render thread without locking.
     */
    public static volatile int rank = 0;

    private ClientPrestige() {}
}
