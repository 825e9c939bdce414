/*
 * Static helpers that find domain entities by their "CurrentDomainOwner" persistent tag, resolve a
 * domain's "DomainID" through its owner, and recognise barrier blocks by registry id. isBarrier is
 * the shared test: DomainBreachManager and the scanning methods here all decide what counts as a
 * barrier through it.
 */
package net.privomex.cursedarts.ability;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Helpers for detecting domains near a player and for recognising domain
 * barrier blocks.
 */
public final class DomainUtil {
    /**
     * DOME_SCAN_UP is how many blocks above the player isInsideDomainShell checks; DOMAIN_RANGE is
     * the radius isWithinDomain passes on.
     */
    public static final int DOME_SCAN_UP = 60;
    public static final double DOMAIN_RANGE = 30.0;

    /** cursedfate's domain barrier blocks. */
    public static final Set<ResourceLocation> BARRIER = Set.of(
            cf("celestial_opera_domain_block"),
            cf("coffin_of_the_iron_mountian_block"),
            cf("coffin_of_the_iron_mountian_2_block"),
            cf("coffin_of_the_iron_mountian_3_block"),
            cf("domain_clash_block"),
            cf("domain_expansion_block"),
            cf("domain_expansion_floor"),
            cf("domain_fill_block"),
            cf("idle_death_gamble_block"),
            cf("malevolent_shirne_block"),
            cf("malevolent_shrine_floor_block"),
            cf("mutual_love_domain_block"),
            cf("mutual_love_domain_wall"),
            cf("soul_shrine_domain_black_bricks"),
            cf("soul_shrine_domain_bricks")
    );

    private DomainUtil() {
    }

    private static ResourceLocation cf(String path) {
        return new ResourceLocation("cursedfate", path);
    }

    /** Nearest entity within {@code radius} that carries a domain owner tag, or null. */
    public static Entity getNearbyDomainEntity(ServerPlayer player, double radius) {
        if (!(player.m_9236_() instanceof ServerLevel level)) return null;
        // The search area is the player's box grown by radius on every side, so entities near its
        // corners can be up to radius×√3 away.
        AABB box = player.m_20191_().m_82400_(radius);
        Entity best = null;
        double bestSq = Double.MAX_VALUE;
        for (Entity e : level.m_45933_(player, box)) {
            if (!e.getPersistentData().m_128441_("CurrentDomainOwner")) continue;
            double sq = e.m_20280_(player);
            // Strict comparison means that when two entities tie for distance, the first one
            // returned by the level wins.
            if (sq < bestSq) { bestSq = sq; best = e; }
        }
        return best;
    }

    public static boolean isWithinDomain(ServerPlayer player) {
        return getNearbyDomainEntity(player, DOMAIN_RANGE) != null;
    }

    /**
     * Resolves the "DomainID" tag of the caster that owns the nearest domain
     * entity, linked through its "CurrentDomainOwner" UUID; null if none.
     */
    public static String getDomainId(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        // Uses a 40-block search, wider than the 30 used by isWithinDomain.
        Entity domain = getNearbyDomainEntity(player, 40.0);
        if (domain == null) {
            return null;
        }
        String ownerId = domain.getPersistentData().m_128461_("CurrentDomainOwner");
        if (ownerId.isEmpty()) {
            return null;
        }
        try {
            Entity owner = level.m_8791_(UUID.fromString(ownerId));
            if (owner == null) {
                return null;
            }
            String id = owner.getPersistentData().m_128461_("DomainID");
            return id.isEmpty() ? null : id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static boolean isBarrier(Level level, BlockPos pos) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_());
        if (id == null) {
            return false;
        }
        if (BARRIER.contains(id)) {
            return true;
        }
        // Ids outside BARRIER still match if m_135827_() is not "minecraft" and m_135815_()
        // contains "domain" or "shrine"; for example cf("domain_wall_2") would count.
        if (id.m_135827_().equals("minecraft")) {
            return false;
        }
        String path = id.m_135815_();
        return path.contains("domain") || path.contains("shrine");
    }

    /** True if a barrier block lies within {@code DOME_SCAN_UP} blocks straight above the player. */
    public static boolean isInsideDomainShell(ServerPlayer player) {
        Level level = player.m_9236_();
        BlockPos base = player.m_20183_();
        // Only the column directly above the player is checked, so barrier walls beside the player
        // don't count.
        for (int dy = 1; dy <= DOME_SCAN_UP; dy++) {
            if (isBarrier(level, base.m_6630_(dy))) {
                return true;
            }
        }
        return false;
    }

    /** Nearest barrier block within {@code radius}, or null. */
    public static BlockPos findNearbyBarrier(ServerPlayer player, int radius) {
        Level level = player.m_9236_();
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        double bestSq = Double.MAX_VALUE;
        // Scans a full cube of (2·radius+1)³ positions, for example 1331 isBarrier checks for
        // radius 5, and measures each hit from the player's exact position rather than from their
        // block.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos pos = origin.m_7918_(dx, dy, dz);
                    if (isBarrier(level, pos)) {
                        double sq = pos.m_203193_(player.m_20182_());
                        if (sq < bestSq) {
                            bestSq = sq;
                            best = pos.m_7949_();
                        }
                    }
                }
            }
        }
        return best;
    }
}
