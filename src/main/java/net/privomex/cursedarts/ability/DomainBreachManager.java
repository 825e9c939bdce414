/*
 * Handles a player's punch against domain barrier blocks. Each punch is throttled by a per-player
 * cooldown, ray-marched to the first barrier block, and counted toward a per-player hit record
 * that stays alive only while later hits land near the same block soon enough. The first two hits
 * paint growing crack overlays on the surrounding barrier blocks, and the third clears the cracks
 * and removes the barrier blocks in a 3×3×3 cube around the target. Cooldowns and hit records live
 * in two static maps keyed by player UUID, and the break sound and shake effect are looked up from
 * the registry lazily and cached in static fields.
 */
package net.privomex.cursedarts.ability;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Punch the barrier to breach it. Hits are counted per barrier spot: every
 * hit cracks the block progressively, and the third hit on the same spot
 * destroys a 3×3×3 hole in the shell so you can walk in. From inside a
 * domain you can't breach it — the barrier is reinforced from within.
 */
public final class DomainBreachManager {

    /**
     * COOLDOWN_TICKS and SAME_SPOT_WINDOW are compared against level.m_46467_(), the same clock
     * used for every timestamp in this class.
     */
    private static final int COOLDOWN_TICKS = 12;
    private static final double REACH = 4.5;
    private static final int HITS_TO_BREAK = 3;
    private static final int SAME_SPOT_WINDOW = 80; // ticks between hits to count together
    private static final double SAME_SPOT_DIST_SQ = 4.0; // two blocks
    private static final int HOLE_RADIUS = 1; // 3×3×3 once it breaks

    /**
     * Each player's pending punch series: the last spot struck, how many hits have counted so far,
     * and when the last one landed.
     */
    private static final class Hit {
        BlockPos spot;
        int count;
        long lastTick;
    }

    private static final Map<UUID, Long> LAST_PUNCH = new HashMap<>();
    private static final Map<UUID, Hit> HITS = new HashMap<>();
    private static SoundEvent breakSound;
    private static MobEffect shakeEffect;

    private DomainBreachManager() {
    }

    /**
     * Reacts to a player's punch against a domain barrier; only runs when the player's level is a
     * ServerLevel.
     */
    public static void punch(ServerPlayer p) {
        if (!(p.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();
        Long last = LAST_PUNCH.get(p.m_20148_());
        if (last != null && now - last < COOLDOWN_TICKS) {
            return;
        }
        // The cooldown is recorded before the raycast, so a punch that hits nothing still starts
        // it.
        LAST_PUNCH.put(p.m_20148_(), now);

        p.m_21011_(InteractionHand.MAIN_HAND, true);
        BlockPos target = raycastBarrier(p, level);
        if (target == null) {
            // When no barrier is in reach, the impact effect plays 2 blocks along the look
            // direction from p.m_146892_().
            impactFx(level, p.m_146892_().m_82549_(p.m_20252_(1.0F).m_82490_(2.0)));
            return;
        }

        impactFx(level, Vec3.m_82512_(target));
        shake(p, 8);

        // The punch still shows its impact and shake, but inside a shell no hit is counted.
        if (DomainUtil.isInsideDomainShell(p)) {
            bar(p, "§7You can't breach from inside. The barrier is reinforced from within.");
            return;
        }

        // count hits on the same spot — reset when the spot moves or the window lapses
        Hit h = HITS.get(p.m_20148_());
        // A new hit continues the series only when it lands within squared distance 4 of the last
        // spot and within 80 ticks of it; otherwise the old crack is cleared and counting restarts
        // at 1.
        if (h != null && (h.spot.m_123331_(target) > SAME_SPOT_DIST_SQ || now - h.lastTick > SAME_SPOT_WINDOW)) {
            clearCrack(level, p, h.spot); // stale hit — repair its crack too
            h = null;
        }
        if (h == null) {
            h = new Hit();
            h.count = 0;
        }
        // The spot is moved to each new target, so a series can drift across neighbouring blocks
        // one step at a time.
        h.spot = target;
        h.count++;
        h.lastTick = now;
        HITS.put(p.m_20148_(), h);

        if (h.count >= HITS_TO_BREAK) {
            executeBreach(level, p, target);
            HITS.remove(p.m_20148_());
        } else {
            // Crack progress is 3 after the first hit and 6 after the second; the third hit breaks
            // through before any crack is painted.
            setCrack(level, p, target, Math.min(9, h.count * 3)); // visible damage per hit
            level.m_5594_(null, target, SoundEvents.f_11985_, SoundSource.BLOCKS, 1.3F, 0.6F);
            bar(p, "§cThe barrier cracks… §7(" + h.count + "/" + HITS_TO_BREAK + ")");
        }
    }

    /**
     * Samples the look ray every 0.25 blocks from 0 to 4.5, 19 points in all, and returns the
     * first barrier block found; fast samples can skip a block only at glancing corners smaller
     * than the step.
     */
    private static BlockPos raycastBarrier(ServerPlayer p, ServerLevel level) {
        Vec3 eye = p.m_146892_();
        Vec3 look = p.m_20252_(1.0F);
        for (double d = 0.0; d <= REACH; d += 0.25) {
            BlockPos bp = BlockPos.m_274446_(eye.m_82549_(look.m_82490_(d)));
            if (DomainUtil.isBarrier(level, bp)) {
                return bp;
            }
        }
        return null;
    }

    /**
     * Clears the crack first; a barrier position is overwritten only when isBarrier matches it, so
     * ordinary blocks in the cube stay.
     */
    private static void executeBreach(ServerLevel level, ServerPlayer player, BlockPos center) {
        clearCrack(level, player, center);
        int removed = 0;
        for (int dx = -HOLE_RADIUS; dx <= HOLE_RADIUS; dx++) {
            for (int dy = -HOLE_RADIUS; dy <= HOLE_RADIUS; dy++) {
                for (int dz = -HOLE_RADIUS; dz <= HOLE_RADIUS; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (DomainUtil.isBarrier(level, pos)) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        removed++;
                    }
                }
            }
        }
        // If the cube held no barrier blocks, for example because the shell was already gone,
        // there is no sound, no particles and no message.
        if (removed == 0) {
            return;
        }

        level.m_5594_(null, center, breakSound(), SoundSource.BLOCKS, 1.6F, 1.0F);
        level.m_5594_(null, center, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.5F, 0.7F);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50058_.m_49966_()),
                center.m_123341_() + 0.5, center.m_123342_() + 0.5, center.m_123343_() + 0.5,
                70, 1.3, 1.3, 1.3, 0.18);
        // Shakes every Player found in the target's box inflated by 18 blocks, not only the
        // puncher.
        shakeNearby(level, center, 18.0, 16);
        bar(player, "§aThe barrier shatters. The domain is breached.");
    }

    /** Cracks are block-damage overlays, one breaker id per block from the player's id range. */
    private static void setCrack(ServerLevel level, ServerPlayer p, BlockPos center, int progress) {
        // Each player gets ids base to base+63, with base equal to m_19879_() times 64; this call
        // assigns ids in order only to the barrier positions of the 3×3×3 cube, so at most 27 are
        // used.
        int base = p.m_19879_() * 64;
        int idx = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    if (DomainUtil.isBarrier(level, pos)) {
                        level.m_6801_(base + idx++, pos, progress);
                    }
                }
            }
        }
    }

    /**
     * Sends progress -1 to all 27 ids base to base+26, one per cube position, whether or not the
     * block is still a barrier.
     */
    private static void clearCrack(ServerLevel level, ServerPlayer p, BlockPos center) {
        int base = p.m_19879_() * 64;
        int idx = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);
                    level.m_6801_(base + idx++, pos, -1);
                }
            }
        }
    }

    private static void impactFx(ServerLevel level, Vec3 at) {
        level.m_8767_(ParticleTypes.f_123766_, at.f_82479_, at.f_82480_, at.f_82481_, 2, 0.1, 0.1, 0.1, 0);
        level.m_8767_(ParticleTypes.f_123797_, at.f_82479_, at.f_82480_, at.f_82481_, 16, 0.3, 0.3, 0.3, 0.25);
        BlockPos bp = BlockPos.m_274446_(at);
        level.m_5594_(null, bp, SoundEvents.f_12314_, SoundSource.PLAYERS, 2.0F, 0.5F);
        level.m_5594_(null, bp, SoundEvents.f_12313_, SoundSource.PLAYERS, 2.0F, 0.5F);
    }

    /**
     * The effect is skipped when the registry lookup in shakeFx has returned null.
     */
    private static void shake(ServerPlayer p, int dur) {
        MobEffect e = shakeFx();
        if (e != null) {
            p.m_7292_(new MobEffectInstance(e, dur, 0, false, false));
        }
    }

    private static void shakeNearby(ServerLevel level, BlockPos center, double radius, int dur) {
        MobEffect e = shakeFx();
        if (e == null) {
            return;
        }
        for (Player pl : level.m_45976_(Player.class, new AABB(center).m_82400_(radius))) {
            pl.m_7292_(new MobEffectInstance(e, dur, 0, false, false));
        }
    }

    /**
     * A registry miss leaves the field null, so the lookup is retried on the next call and
     * SoundEvents.f_11913_ is used in the meantime.
     */
    private static SoundEvent breakSound() {
        if (breakSound == null) {
            breakSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("cursedfate", "lapseblueexplosion"));
        }
        return breakSound != null ? breakSound : SoundEvents.f_11913_;
    }

    private static MobEffect shakeFx() {
        if (shakeEffect == null) {
            shakeEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "shake_heavy"));
        }
        return shakeEffect;
    }

    /** Drops the player's punch cooldown and hit record, repairing the crack of a pending hit. */
    public static void forget(ServerPlayer p) {
        LAST_PUNCH.remove(p.m_20148_());
        Hit h = HITS.remove(p.m_20148_());
        // The crack is cleared only when the player's current level is a ServerLevel.
        if (h != null && p.m_9236_() instanceof ServerLevel level) clearCrack(level, p, h.spot);
    }

    /** Drops every cooldown and hit record. */
    public static void clearAll() {
        LAST_PUNCH.clear();
        HITS.clear();
    }

    private static void bar(ServerPlayer p, String msg) {
        p.m_5661_(Component.m_237113_(msg), true);
    }
}
