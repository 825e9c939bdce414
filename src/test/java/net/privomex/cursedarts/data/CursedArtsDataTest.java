/*
 * Checks the saved prestige data: rank, tokens and unlocked arts are written to NBT and loaded
 * back, and load's handling of stored art ids is tested. The first test round-trips two players.
 * The second builds the tag by hand so that it holds an old id, an unknown id and a current one.
 */
package net.privomex.cursedarts.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.privomex.cursedarts.ability.AbilityType;
import org.junit.jupiter.api.Test;

class CursedArtsDataTest {
    @Test
    void savedDataReadsBackRankTokensAndUnlocks() {
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        CursedArtsData data = new CursedArtsData();
        CursedArtsData.PlayerPrestige pa = data.getOrCreate(a);
        pa.rank = 3;
        pa.tokens = 2;
        pa.unlocked.add(AbilityType.BREACH);
        pa.unlocked.add(AbilityType.SPECIAL_GRADE);
        data.getOrCreate(b).rank = 1;

        // Loads a new instance from a fresh tag written by m_7176_, so every value checked below
        // has come through the tag.
        CursedArtsData back = CursedArtsData.load(data.m_7176_(new CompoundTag()));
        CursedArtsData.PlayerPrestige ra = back.getOrCreate(a);
        assertEquals(3, ra.rank);
        assertEquals(2, ra.tokens);
        assertEquals(EnumSet.of(AbilityType.BREACH, AbilityType.SPECIAL_GRADE), ra.unlocked);
        assertEquals(1, back.getOrCreate(b).rank);
        // A player saved with no unlocks reads back an empty set.
        assertTrue(back.getOrCreate(b).unlocked.isEmpty());
    }

    @Test
    void oldIdIsRenamedAndUnknownIdDropped() {
        UUID id = UUID.randomUUID();
        CompoundTag pt = new CompoundTag();
        pt.m_128362_("uuid", id);
        pt.m_128405_("rank", 2);
        ListTag unlocked = new ListTag();
        // domain_amplification loads as MAX_DISCHARGE, no_such_art is skipped without failing the
        // load, and breach loads as itself.
        unlocked.add(StringTag.m_129297_("domain_amplification"));
        unlocked.add(StringTag.m_129297_("no_such_art"));
        unlocked.add(StringTag.m_129297_("breach"));
        pt.m_128365_("unlocked", unlocked);
        ListTag players = new ListTag();
        players.add(pt);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("players", players);

        CursedArtsData.PlayerPrestige pp = CursedArtsData.load(tag).getOrCreate(id);
        assertEquals(2, pp.rank);
        assertEquals(EnumSet.of(AbilityType.MAX_DISCHARGE, AbilityType.BREACH), pp.unlocked);
    }
}
