/*
 * Client-side tests of what the Cursed Energy Sense draws each frame: mob glow in the energy
 * colour, footprint and heat passes, the post chain, and a label for the player being looked at;
 * turning it off must draw none of these and shut the chain.
 */
package net.privomex.cursedarts.client;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.server.GameOutput;
import net.privomex.cursedarts.GameTestBase;

import org.junit.jupiter.api.Test;

class SenseClientTest extends GameTestBase {

    /** Sora (the client) senses on stone at the origin; Ren cast at (10, 64, 0) and left a footprint there. */
    private void senseOn() {
        // A second player casts id 5 at (10, 64, 0) to leave a footprint there, then the first
        // player turns the sense on from slot 3 and ten ticks pass.
        joinPrestiged("Sora", 1);
        run("/cursedarts unlock cursed_energy_sense", "/cursedarts allocate 3 cursed_energy_sense",
                "tp 0 64 0 0 0", "block 0 63 0 minecraft:stone", "block 1 63 1 minecraft:stone",
                "spawn cursedfate:cursed_spirit 3 64 3",
                "join Ren", "set Technique Limitless", "set CursedEnegryMax 5000", "set AbilityNum1 5",
                "tp 10 64 0", "key 1", "release",
                "as Sora", "key 3", "release", "tick 10");
        // Clearing the output means the checks below only see lines from the look and frame runs.
        GameOutput.clear();
    }

    private static boolean sawLine(String a, String b) {
        return GameOutput.LINES.stream().anyMatch(l -> l.contains(a) && l.contains(b));
    }

    @Test
    void senseShowsGlowFootprintsHeatAndTheFocusedLabel() {
        senseOn();
        run("look", "frame");
        // The cursed spirit glows in 0x30FF50.
        assertTrue(sawLine("[glow] cursedfate:cursed_spirit#", "#30FF50"));
        assertTrue(saw("[frame] cursedarts_footprints"));
        assertTrue(saw("[frame] cursedarts_heat_area"));
        assertTrue(saw("[frame] post chain cursedarts:shaders/post/sense.json"));
        // Nothing is in line of sight yet, so no label is drawn.
        assertFalse(saw("[frame] label"));

        // Offsets from the eye at y 65.62 to a point on the second player near (10.5, 64.1, 0.5),
        // turned into the yaw and pitch that aim straight at it; aimed there, the label shows that
        // player's technique and capacity.
        double dx = 10.5, dy = 64.1 - 65.62, dz = 0.5;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) Math.toDegrees(Math.atan2(-dy, Math.hypot(dx, dz)));
        run("tp 0 64 0 " + yaw + " " + pitch, "frame");
        assertTrue(saw("[frame] label \u2726 Limitless"));
        assertTrue(saw("[frame] label Capacity: 5"));
    }

    @Test
    void senseOffDrawsNothingAndShutsTheChain() {
        senseOn();
        // After toggling off, no spirit glow or quads are drawn, the chain reports none and the
        // value read through f_91063_.m_109149_ is null.
        run("key 3", "release", "tick 2", "look", "frame");
        assertFalse(saw("cursed_spirit"));
        assertFalse(saw("quads"));
        assertTrue(saw("[frame] post chain none"));
        assertNull(Minecraft.m_91087_().f_91063_.m_109149_());
    }
}
