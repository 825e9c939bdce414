package net.privomex.cursedarts.ability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Per-player shroud colours, keyed by UUID; 0 means no colour.
 */
public final class GlowColors {

    /** Falling Blossom Emotion's shroud colour. */
    public static final int FALLING_BLOSSOM = 0x66CCFF;
    /** Amplification's shroud colour. */
    public static final int AMPLIFICATION = 0xA24BE0;

    /**
     * Holds only non-zero colours; colorFor reports a missing key as 0.
     */
    private static final Map<UUID, Integer> COLORS = new HashMap<>();

    private GlowColors() {}

    /** Sets {@code id}'s shroud colour; 0 clears it. */
    public static void set(UUID id, int color) {
        // 0 is reserved for "none", so it is removed rather than stored, keeping the map free of
        // zero entries.
        if (color == 0) COLORS.remove(id); else COLORS.put(id, color);
    }

    /** The colour {@code id}'s shroud should currently carry, 0 = none. */
    public static int colorFor(UUID id) {
        Integer c = COLORS.get(id);
        return c == null ? 0 : c;
    }

    /** Stops tracking {@code id}. */
    public static void forget(UUID id) { COLORS.remove(id); }

    /** Clears every tracked colour. */
    public static void clearAll() { COLORS.clear(); }
}
