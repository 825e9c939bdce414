/*
 * Checks the mod's network messages in two ways. Encoding into a buffer and decoding again must
 * give back every field and leave no byte unread. Client-bound messages sent through
 * CursedArtsMod.CHANNEL must update the client's glow colors and prestige rank. ModLoader.load
 * runs once before all tests, ahead of any use of the channel.
 */
package net.privomex.cursedarts.net;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.ModLoader;
import net.privomex.cursedarts.CursedArtsMod;
import net.privomex.cursedarts.ability.GlowColors;
import net.privomex.cursedarts.client.ClientPrestige;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MessagesTest {
    @BeforeAll
    static void loadMods() { ModLoader.load(); }

    /**
     * Each call returns a new empty buffer, so no test reads another test's bytes.
     */
    private static FriendlyByteBuf buf() { return new FriendlyByteBuf(Unpooled.buffer()); }

    @Test
    void prestigeActionRoundTrip() {
        FriendlyByteBuf b = buf();
        // Two messages are written back to back and read in order, which shows that each decode
        // consumes exactly what its encode wrote.
        new C2SPrestigeAction(C2SPrestigeAction.Action.SET_SLOT, "max_discharge", 17).encode(b);
        // A null ability id still encodes, and it reads back as an empty string.
        new C2SPrestigeAction(C2SPrestigeAction.Action.OPEN, null, 0).encode(b);
        C2SPrestigeAction m = C2SPrestigeAction.decode(b), open = C2SPrestigeAction.decode(b);
        assertEquals(C2SPrestigeAction.Action.SET_SLOT, m.action);
        assertEquals("max_discharge", m.abilityId);
        assertEquals(17, m.slot);
        assertEquals(C2SPrestigeAction.Action.OPEN, open.action);
        assertEquals("", open.abilityId);
        assertEquals(0, b.readableBytes());
    }

    @Test
    void prestigeStateRoundTrip() {
        // Only the first and last of the 22 slots are set, which checks that both ends of the
        // array survive.
        int[] slots = new int[22];
        slots[0] = 200;
        slots[21] = 203;
        boolean[] unlocked = {true, false, true, false, true};
        FriendlyByteBuf b = buf();
        new S2CPrestigeState(3, 2, 142, true, unlocked, slots).encode(b);
        S2CPrestigeState m = S2CPrestigeState.decode(b);
        assertEquals(3, m.rank);
        assertEquals(2, m.tokens);
        assertEquals(142, m.level);
        assertTrue(m.canPrestige);
        assertArrayEquals(unlocked, m.unlocked);
        assertArrayEquals(slots, m.slots);
        assertEquals(0, b.readableBytes());
    }

    @Test
    void glowAndRankReachTheClientThroughTheChannel() {
        UUID id = UUID.randomUUID();
        // Each message goes through encode and receive with null as the second argument, and a
        // later color of 0 replaces the earlier one.
        CursedArtsMod.CHANNEL.receive(CursedArtsMod.CHANNEL.encode(new S2CGlowState(id, 0x66CCFF)), null);
        assertEquals(0x66CCFF, GlowColors.colorFor(id));
        CursedArtsMod.CHANNEL.receive(CursedArtsMod.CHANNEL.encode(new S2CGlowState(id, 0)), null);
        assertEquals(0, GlowColors.colorFor(id));

        // ClientPrestige.rank is static, so its old value is restored in finally even when the
        // assertion fails, which keeps other tests unaffected.
        int before = ClientPrestige.rank;
        try {
            CursedArtsMod.CHANNEL.receive(CursedArtsMod.CHANNEL.encode(new S2CPrestigeRank(4)), null);
            assertEquals(4, ClientPrestige.rank);
        } finally {
            ClientPrestige.rank = before;
        }
    }

    @Test
    void senseTargetsRoundTrip() {
        // The entity and heat arrays have two entries and the node arrays one, so decode must read
        // each group's own length. The -1 checks that a negative color survives.
        S2CSenseTargets s = new S2CSenseTargets(true, new int[]{7, 300}, new int[]{0xFF0000, -1},
                new double[]{1.5}, new double[]{64}, new double[]{-3.25}, new float[]{90f},
                new int[]{0x00FF00}, new int[]{1}, new String[]{"Limitless"}, new float[]{0.5f},
                new double[]{2, 4}, new double[]{65, 66}, new double[]{-1, -2}, new float[]{0.25f, 1f});
        FriendlyByteBuf b = buf();
        s.encode(b);
        S2CSenseTargets m = S2CSenseTargets.decode(b);
        assertTrue(m.active);
        assertArrayEquals(s.entityIds, m.entityIds);
        assertArrayEquals(s.entityColors, m.entityColors);
        assertArrayEquals(s.nodeX, m.nodeX);
        assertArrayEquals(s.nodeY, m.nodeY);
        assertArrayEquals(s.nodeZ, m.nodeZ);
        assertArrayEquals(s.nodeYaw, m.nodeYaw);
        assertArrayEquals(s.nodeColors, m.nodeColors);
        assertArrayEquals(s.nodeSig, m.nodeSig);
        assertArrayEquals(s.sigTech, m.sigTech);
        assertArrayEquals(s.sigCap, m.sigCap);
        assertArrayEquals(s.heatX, m.heatX);
        assertArrayEquals(s.heatY, m.heatY);
        assertArrayEquals(s.heatZ, m.heatZ);
        assertArrayEquals(s.heatVal, m.heatVal);
        assertEquals(0, b.readableBytes());
    }
}
