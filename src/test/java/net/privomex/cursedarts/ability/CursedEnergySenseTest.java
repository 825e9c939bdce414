/*
 * Game tests of the Cursed Energy Sense toggle: its drain, which mobs the client is told about and
 * in what colour, the footprints and heat a caster leaves, fading at zero energy, and the
 * energy-to-colour bands. Client state is read straight from ClientSense after the server ticks.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import net.privomex.cursedarts.client.ClientSense;
import org.junit.jupiter.api.Test;

class CursedEnergySenseTest extends ArtTestBase {
    @Test
    void senseDrainsAndShowsCursedMobsUntilToggledOff() {
        ready("cursed_energy_sense");
        // m_19879_ gives the id ClientSense.TARGETS is keyed by.
        int cursed = spawn("cursedfate:sukuna", 3, 64, 3).m_19879_();
        int zombie = spawn("minecraft:zombie", 4, 64, 4).m_19879_();
        tap(1);
        double before = ce();
        run("tick 5");
        // Five ticks cost 10, so the sense drains 2 energy a tick while on.
        assertEquals(before - 10, ce());
        assertTrue(ClientSense.active);
        synchronized (ClientSense.TARGETS) {
            // The cursed mob is listed in 0x30FF50, the colour energyColourBands gives from 800 up
            // to below 3000; the zombie is not listed at all.
            assertEquals(0x30FF50, ClientSense.TARGETS.get(cursed));
            assertFalse(ClientSense.TARGETS.containsKey(zombie));
        }
        tap(1);
        assertTrue(saw("Cursed Energy Sense: off"));
        assertFalse(ClientSense.active);
        // Turning off must empty the targets, footprints and heat on the client and stop the
        // drain, so energy after five more ticks equals the value after the first five.
        assertTrue(ClientSense.TARGETS.isEmpty());
        assertEquals(0, ClientSense.nodeX.length);
        assertEquals(0, ClientSense.heatX.length);
        run("tick 5");
        assertEquals(before - 10, ce());
    }

    @Test
    void senseRevealsACastersFootprintsAndHeat() {
        ready("cursed_energy_sense");
        tap(1);
        // A second player casts id 5 at x 20.5, then walks west two blocks every four ticks; back
        // as the sensing player, a footprint must lie within 0.2 of each x + 0.5 and a heat point
        // at exactly x 22.0.
        run("join Gojo", "tp 20.5 64 0.5 90 0", "tick", "set AbilityNum1 5", "key 1", "release");
        for (int x = 20; x >= 12; x -= 2) run("tp " + x + ".5 64 0.5", "tick 4");
        run("as Sora", "tick 5");
        for (int x = 20; x >= 12; x -= 2) {
            int at = x;
            assertTrue(Arrays.stream(ClientSense.nodeX).anyMatch(n -> Math.abs(n - at - 0.5) < 0.2), "footprint at " + x);
        }
        assertTrue(Arrays.stream(ClientSense.heatX).anyMatch(h -> h == 22.0), "heat where Gojo cast");
    }

    @Test
    void senseFadesAtZeroEnergy() {
        ready("cursed_energy_sense");
        tap(1);
        // 5 energy is less than the 10 that five ticks cost, so the sense must fade, energy must
        // end at 0 rather than below, and the client flag must be cleared.
        run("set CursedEnegry 5", "tick 5");
        assertTrue(saw("Cursed Energy Sense fades: cursed energy spent"));
        assertEquals(0, ce());
        assertFalse(ClientSense.active);
    }

    @Test
    void energyColourBands() {
        int blue = 0x22E0FF, green = 0x30FF50, yellow = 0xFFE818, orange = 0xFF8A10, red = 0xFF2020;
        // Each band is checked on both sides of its edge, e.g. 799.9 blue and 800 green, so each
        // lower bound is inclusive; 1e6 shows red has no upper end.
        double[] ce = {0, 799.9, 800, 2999.9, 3000, 7999.9, 8000, 19999.9, 20000, 1e6};
        int[] want = {blue, blue, green, green, yellow, yellow, orange, orange, red, red};
        for (int i = 0; i < ce.length; i++) assertEquals(want[i], CursedEnergySenseManager.colorFor(ce[i]), "ce " + ce[i]);
    }
}
