/*
 * Unit checks, with no running game, of AbilityType's id lookups and of how AbilityNumSlots maps
 * slot numbers onto PlayerVariables fields.
 */
package net.privomex.cursedarts.ability;

import static org.junit.jupiter.api.Assertions.*;

import cursedfate.network.CursedfateModVariables.PlayerVariables;
import org.junit.jupiter.api.Test;

class AbilityRulesTest {
    @Test
    void lookupsByIdAndCursedfateId() {
        assertEquals(AbilityType.MAX_DISCHARGE, AbilityType.byId("max_discharge"));
        assertNull(AbilityType.byId("nope"));
        assertNull(AbilityType.byId(null));
        // 201.0 and 200.6 both give FALLING_BLOSSOM while 200.4 gives BREACH, consistent with a
        // fractional id being rounded to the nearest whole id; 0 and unknown names give null.
        assertEquals(AbilityType.FALLING_BLOSSOM, AbilityType.byCursedfateId(201.0));
        assertEquals(AbilityType.FALLING_BLOSSOM, AbilityType.byCursedfateId(200.6));
        assertEquals(AbilityType.BREACH, AbilityType.byCursedfateId(200.4));
        assertNull(AbilityType.byCursedfateId(0));
    }

    @Test
    void slotsReadBackWhatWasWrittenAndMapQuirkyFields() {
        PlayerVariables v = new PlayerVariables();
        for (int s = 1; s <= AbilityNumSlots.COUNT; s++) AbilityNumSlots.set(v, s, 1000 + s);
        for (int s = 1; s <= AbilityNumSlots.COUNT; s++) assertEquals(1000 + s, AbilityNumSlots.get(v, s), "slot " + s);
        // Slot numbers and field names do not line up: slot 8 is stored in AbilityNum15 and slot
        // 12 in AbilityNum8, while slot 22 is AbilityNum22.
        assertEquals(1008, v.AbilityNum15);
        assertEquals(1012, v.AbilityNum8);
        assertEquals(1022, v.AbilityNum22);
        // Slots 0 and 23 lie outside 1..COUNT: set must ignore them and get return 0, and the loop
        // below checks no real slot was overwritten.
        AbilityNumSlots.set(v, 0, 5);
        AbilityNumSlots.set(v, 23, 5);
        assertEquals(0, AbilityNumSlots.get(v, 0));
        assertEquals(0, AbilityNumSlots.get(v, 23));
        for (int s = 1; s <= AbilityNumSlots.COUNT; s++) assertEquals(1000 + s, AbilityNumSlots.get(v, s));
    }
}
