package net.privomex.cursedarts.client;

import java.util.HashMap;
import java.util.Map;

import net.privomex.cursedarts.net.S2CSenseTargets;

/**
 * Client-side view of the Cursed Energy Sense results, populated by
 * {@link S2CSenseTargets} and consumed by the sense renderer and the loadout overlay.
 */
public final class ClientSense {
    /**
     * Written by update and cleared on logout; gates both the world-space pass and the post-effect
     * chain.
     */
    public static volatile boolean active = false;
    /**
     * Entity id to colour; guard every access with synchronized on this map, as update does.
     */
    public static final Map<Integer, Integer> TARGETS = new HashMap<>();

    // Detected signatures (parallel arrays), for footprints / capacity display.
    public static volatile double[] nodeX = new double[0];
    public static volatile double[] nodeY = new double[0];
    public static volatile double[] nodeZ = new double[0];
    public static volatile float[] nodeYaw = new float[0];
    public static volatile int[] nodeColors = new int[0];
    /**
     * Shared index into the sig* palette for each node, or {@code -1} when there
     * is no readable signature for it.
     */
    public static volatile int[] nodeSig = new int[0];
    /** Signature palette + per-technique capacity, parallel-indexed by {@link #nodeSig}. */
    public static volatile String[] sigTech = new String[0];
    public static volatile float[]  sigCap  = new float[0];
    // Heat samples (parallel arrays): position and magnitude.
    public static volatile double[] heatX = new double[0];
    public static volatile double[] heatY = new double[0];
    public static volatile double[] heatZ = new double[0];
    public static volatile float[] heatVal = new float[0];

    private ClientSense() {}

    /**
     * With active set, the message's arrays are taken by reference and never copied; an inactive
     * message swaps in fresh empty arrays so readers see zero-length data instead of stale nodes.
     */
    public static void update(S2CSenseTargets msg) {
        active = msg.active;
        // The map is cleared even when inactive, so no old target keeps a colour.
        synchronized (TARGETS) {
            TARGETS.clear();
            if (msg.active) {
                for (int i = 0; i < msg.entityIds.length; i++) {
                    TARGETS.put(msg.entityIds[i], msg.entityColors[i]);
                }
            }
        }
        if (msg.active) {
            // Each array is published on its own, so a reader can briefly see lengths from two
            // messages; readers bound loops by the minimum length.
            nodeX = msg.nodeX; nodeY = msg.nodeY; nodeZ = msg.nodeZ;
            nodeYaw = msg.nodeYaw; nodeColors = msg.nodeColors; nodeSig = msg.nodeSig;
            sigTech = msg.sigTech; sigCap = msg.sigCap;
            heatX = msg.heatX; heatY = msg.heatY; heatZ = msg.heatZ; heatVal = msg.heatVal;
        } else {
            nodeX = new double[0]; nodeY = new double[0]; nodeZ = new double[0];
            nodeYaw = new float[0]; nodeColors = new int[0]; nodeSig = new int[0];
            sigTech = new String[0]; sigCap = new float[0];
            heatX = new double[0]; heatY = new double[0]; heatZ = new double[0]; heatVal = new float[0];
        }

    }
}
