/*
 * Game tests of how a slotted art's key turns into one cast: a single cast per press however long
 * it is held, a locked art's pending cast dropped unfired, sustained arts forced off by the
 * disable effect or a technique change, and Heavenly Restriction refusing energy arts while a
 * non-energy art still works.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.GameOutput;
import net.privomex.cursedarts.client.ClientSense;
import org.junit.jupiter.api.Test;

class CastingTest extends ArtTestBase {
    @Test
    void keyFiresOncePerPressWhileHeld() {
        ready("falling_blossom");
        // Held for five ticks, the shroud is raised exactly once rather than toggled every tick,
        // and AbilityToCast back at 0 shows the pending cast was consumed.
        run("key 1", "tick 5", "release", "tick");
        assertEquals(1, count("shroud raised"));
        assertFalse(saw("shroud lowered"));
        assertEquals(0, vars().AbilityToCast);
        // The same art in slot 8 lowers the shroud raised from slot 1, so the on/off state follows
        // the art, not the slot.
        run("/cursedarts allocate 8 falling_blossom");
        tap(8);
        assertEquals(1, count("shroud lowered"));
    }

    @Test
    void lockedArtIsConsumedWithoutFiring() {
        joinPrestiged("Sora", 4);
        // Allocating a locked art is refused and leaves slot 1 at 0; writing 201 straight into the
        // field gets past that, and the pending id 201 must then be cleared by the next tick with
        // no shroud and no glow colour.
        run("/cursedarts allocate 1 falling_blossom");
        assertTrue(saw("Unlock Falling Blossom Emotion first"));
        assertEquals(0, vars().AbilityNum1);
        run("set AbilityNum1 201", "key 1", "release");
        assertEquals(201, vars().AbilityToCast);
        run("tick");
        assertEquals(0, vars().AbilityToCast);
        assertFalse(saw("shroud raised"));
        assertEquals(0, GlowColors.colorFor(game.me().m_20148_()));
    }

    @Test
    void disableEffectAndTechniqueChangeForceSustainedArtsOff() {
        ready("falling_blossom", "cursed_energy_sense");
        tap(1);
        tap(2);
        run("tick 5");
        assertTrue(ClientSense.active);
        run("effect cursedfate:ability_disable 100", "tick");
        assertTrue(saw("shroud unravels"));
        assertTrue(saw("Cursed Energy Sense fades"));
        assertEquals(0, GlowColors.colorFor(game.me().m_20148_()));
        assertFalse(ClientSense.active);

        // Output is cleared so the second half only sees lines from the technique change, and 100
        // ticks let the 100-tick disable effect run out before recasting.
        GameOutput.clear();
        run("tick 100");
        tap(1);
        tap(2);
        run("tick 5", "set Technique Limitless", "tick");
        assertTrue(saw("shroud unravels as your technique changes"));
        assertTrue(saw("Cursed Energy Sense fades as your technique changes"));
        assertFalse(ClientSense.active);
        // The flag that ShroudGlow.refresh reads must be false, so the forced-off shroud also
        // dropped the player's glow.
        assertFalse(game.me().m_142038_());
    }

    @Test
    void heavenlyRestrictionRefusesEnergyArtsOnly() {
        ready("falling_blossom", "breach");
        run("set Technique Heavenly Restriction", "tick");
        tap(1);
        assertTrue(saw("Heavenly Restriction body holds no cursed energy"));
        assertFalse(saw("shroud raised"));
        tap(2);
        // Breach still acts under Heavenly Restriction, shown by its sweep particle line.
        assertTrue(saw("[particle] minecraft:sweep_attack"));
    }
}
