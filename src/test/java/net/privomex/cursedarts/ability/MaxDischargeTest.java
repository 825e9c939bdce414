/*
 * Game tests of Max Discharge, a hold-to-charge art: 60 held ticks of gathering, then an eruption
 * that costs energy, starts a photon aura in the player's energy colour and pushes and hits nearby
 * mobs until the key is released; letting go early, too little energy or running dry end it.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MaxDischargeTest extends ArtTestBase {
    @Test
    void heldChargeEruptsPushesAndHitsUntilReleased() {
        ready("max_discharge");
        run("set CursedEnegry 5000", "set CursedEnegryMax 5000", "set CursedEnergyColour purple");
        String zombie = spawn("minecraft:zombie", 5.5, 64, 0.5).describe();
        // At 59 held ticks the countdown shows but no eruption and no cost; the 60th tick erupts
        // and takes 60, 5000 to 4940.
        run("key 1", "tick 59");
        assertTrue(saw("Gathering cursed energy"));
        assertTrue(saw("Max Discharge in 2"));
        assertFalse(saw("Max Discharge!"));
        assertEquals(5000, ce());
        run("tick");
        assertTrue(saw("Max Discharge!"));
        assertTrue(saw("[command] photon fx photon:cursedenergyaurapurple entity @s"));
        assertEquals(4940, ce());
        run("tick 3");
        // Over the eruption tick and three more, the zombie is pushed four times, once a tick, but
        // damaged once; four more ticks bring a second hit.
        assertEquals(4, count("[push] " + zombie));
        assertEquals(1, count("[damage] " + zombie));
        run("tick 4");
        assertEquals(2, count("[damage] " + zombie));
        run("release", "tick");
        assertTrue(saw("You close the floodgates"));
        assertTrue(saw("[command] photon fx remove entity @s true photon:cursedenergyaurapurple"));
        run("tick 5");
        // Release removes the aura, and the energy reads 4520 after the release tick and five
        // more.
        assertEquals(4520, ce());
    }

    @Test
    void earlyReleaseLowEnergyAndRunningDryEndIt() {
        ready("max_discharge");
        // Released after 20 ticks, the gathered charge disperses with no eruption.
        run("key 1", "tick 20", "release", "tick 60");
        assertTrue(saw("The gathered energy disperses"));
        assertFalse(saw("Max Discharge!"));

        run("set CursedEnegry 40");
        tap(1);
        assertTrue(saw("Not enough cursed energy to discharge"));
        // With 40 energy the art refuses before gathering, so Gathering is still printed only
        // once.
        assertEquals(1, count("Gathering"));

        // 60 energy is enough to erupt, after which it runs dry to 0 and the aura is removed.
        run("set CursedEnegry 60", "key 1", "tick 70");
        assertTrue(saw("Max Discharge!"));
        assertTrue(saw("sputters out"));
        assertTrue(saw("photon fx remove"));
        assertEquals(0, ce());
    }
}
