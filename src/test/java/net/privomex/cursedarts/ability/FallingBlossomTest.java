/*
 * Game tests of Falling Blossom, the shroud toggle: it sets the glow and its colour, cancels hits
 * from cursed sources for an energy cost while mundane hits land, charges a marked player's hit by
 * that player's spending, handles concept and ordinary domains differently and blocks energy
 * regeneration only while raised.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class FallingBlossomTest extends ArtTestBase {
    @Test
    void keyRaisesAndLowersTheGlowingShroud() {
        ready("falling_blossom");
        tap(1);
        assertTrue(saw("shroud raised"));
        assertEquals(0x66CCFF, GlowColors.colorFor(game.me().m_20148_()));
        assertTrue(game.me().m_142038_());
        tap(1);
        assertTrue(saw("shroud lowered"));
        assertEquals(0, GlowColors.colorFor(game.me().m_20148_()));
        assertFalse(game.me().m_142038_());
    }

    @Test
    void cursedHitsAreCancelledForEnergyMundaneOnesLand() {
        ready("falling_blossom");
        int cursed = spawn("cursedfate:sukuna", 2, 64, 2).m_19879_();
        int zombie = spawn("minecraft:zombie", 3, 64, 3).m_19879_();
        tap(1);
        // A 2-damage hit from the cursed mob costs 10 energy and a 7-damage hit 21, with health
        // staying at 20; a zombie's 4 damage lands and costs nothing, and with energy at 0 a
        // cursed hit lands.
        run("hit " + cursed + " 2");
        assertEquals(990, ce());
        run("hit " + cursed + " 7");
        assertEquals(969, ce());
        assertTrue(saw("took no damage from cursedfate:sukuna"));
        assertEquals(20, game.me().m_21223_());
        run("hit " + zombie + " 4");
        assertTrue(saw("[damage] Sora took 4.0 mob from minecraft:zombie"));
        assertEquals(969, ce());
        run("set CursedEnegry 0", "tick 10", "hit " + cursed + " 2");
        assertTrue(saw("[damage] Sora took 2.0 mob from cursedfate:sukuna"));
    }

    @Test
    void markedPlayerHitCostsTheirCastSpendElseRecentSpendElseFive() {
        ready("falling_blossom");
        tap(1);
        // The marked player's hit costs 5 while that player has spent nothing, 30 after their
        // energy dropped 1000 to 970, and 27 after casting, matching their drop from 970 to 943;
        // health stays 20 throughout.
        run("join Gojo", "tp 2 64 2", "effect cursedfate:ability_damage_increase 100", "tick", "as Sora", "hit Gojo 4");
        assertEquals(995, ce());
        run("as Gojo", "set CursedEnegry 970", "tick", "as Sora", "hit Gojo 4");
        assertEquals(965, ce());
        run("as Gojo", "set AbilityNum1 5", "key 1", "release", "tick", "set CursedEnegry 943", "tick", "as Sora", "hit Gojo 4");
        assertEquals(938, ce());
        assertEquals(20, game.me().m_21223_());
    }

    @Test
    void conceptDomainIsLeftAloneOrdinaryDomainDrainsTheOwnersSpend() {
        ready("falling_blossom");
        Entity domain = spawn("cursedfate:domain", 5, 64, 5);
        run("join Gojo", "tp 8 64 8", "tag Gojo DomainID unlimitedvoid",
                "tag " + domain.m_19879_() + " CurrentDomainOwner @uuid", "as Sora");
        tap(1);
        run("tick 40");
        assertTrue(saw("can't intercept a concept domain"));
        assertEquals(1000, ce());
        assertFalse(saw("domain_expansion_netigation"));
        run("tag Gojo DomainID malevolentshrine");
        // Two ticks in each of which the ordinary domain's owner spends 30 take 30 from the shroud
        // player each, 1000 to 940, and the negation effect is applied; two more ticks take 3
        // more, to 937.
        for (int i = 1; i <= 2; i++) run("as Gojo", "set CursedEnegry " + (1000 - 30 * i), "as Sora", "tick");
        assertEquals(940, ce());
        assertTrue(saw("[effect] Sora cursedfate:domain_expansion_netigation"));
        run("tick 2");
        assertEquals(937, ce());
    }

    @Test
    void shroudBlocksRegenerationOnlyWhileUp() {
        ready("falling_blossom");
        tap(1);
        // While raised, a rise from 500 to 900 is taken back to 500 because RegenBlock compares
        // with the energy it marked on the tick before; once lowered, the same rise stays.
        run("set CursedEnegry 500", "tick", "set CursedEnegry 900", "tick");
        assertEquals(500, ce());
        tap(1);
        run("set CursedEnegry 900", "tick");
        assertEquals(900, ce());
    }
}
