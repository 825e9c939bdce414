package net.privomex.cursedarts.ability;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Stops cursed energy regeneration while an art holds it: applied every tick, it takes back any
 * rise of {@code CursedEnegry} above what it was at the previous tick's apply. A drop is kept.
 */
public final class RegenBlock {

    /** The energy a player was left with at an apply, and the game tick of that apply. */
    private record Mark(double energy, long tick) {}

    /**
     * One mark per player id, replaced at every apply; it holds the energy after any clamp, not
     * the value before it.
     */
    private static final Map<UUID, Mark> LAST = new HashMap<>();

    private RegenBlock() {}

    /**
     * Must run on every tick the block holds. If one tick is skipped, the next apply starts fresh
     * and keeps whatever regenerated in the gap. Nothing happens for a player without the
     * variables capability.
     */
    public static void apply(ServerPlayer player) {
        long now = player.m_284548_().m_46467_();
        player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(v -> {
            Mark last = LAST.get(player.m_20148_());
            // Only a mark from the previous tick counts; an older one means the block was not held
            // in between, so this apply starts fresh.
            if (last != null && last.tick == now - 1 && v.CursedEnegry > last.energy) {
                v.CursedEnegry = last.energy;
                v.syncPlayerVariables(player);
            }
            // Stored after the clamp, so the next rise is measured from it. For example, 500, then
            // 900 on the next tick, is set back to 500, and 500 is kept.
            LAST.put(player.m_20148_(), new Mark(v.CursedEnegry, now));
        });
    }
}
