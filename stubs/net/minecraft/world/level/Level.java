// Stand-in for Minecraft's Level: a flat world (stone below y 64, air above, unless set), entities,
// game time and dimension.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.GameOutput;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only blocks that were set are stored, so every other position falls back to the flat default,
 * and each entity query scans the whole entity list.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.create(new ResourceLocation("minecraft", "overworld"));

    protected final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities;
    private final ResourceKey<Level> dimension;
    /** isClientSide */
    public final boolean f_46443_;
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, List<Entity> entities, boolean client) {
        this.dimension = dimension;
        this.blocks = blocks;
        this.entities = entities;
        this.f_46443_ = client;
    }

    protected Level(ResourceKey<Level> dimension) { this(dimension, new HashMap<>(), new ArrayList<>(), false); }

    public abstract MinecraftServer m_7654_();

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        return (pos.m_123342_() < 64 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Ignores the flags and always returns true, unlike Minecraft, which returns false when
        // the position is outside the build height or the state is unchanged.
        blocks.put(pos.m_7949_(), state);
        GameOutput.print("[block] " + pos + " -> " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        return true;
    }

    /** addFreshEntity */
    public boolean m_7967_(Entity e) { entities.add(e); return true; }

    public void removeEntity(Entity e) { entities.remove(e); }

    public List<Entity> entities() { return entities; }

    public Map<BlockPos, BlockState> blocksView() { return blocks; }

    /** getEntities(except, box): every live entity but one whose box meets the given box. */
    public List<Entity> m_45933_(Entity except, AABB box) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (e != except && e.m_6084_() && e.m_20191_().intersects(box)) out.add(e);
        return out;
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_6084_() && e.m_20191_().intersects(box)) out.add(type.cast(e));
        return out;
    }

    /** playSound */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        GameOutput.print(String.format("[sound] %s at %s (volume %.2f, pitch %.2f)", sound, pos, volume, pitch));
    }

    /** destroyBlockProgress: a crack overlay of one breaker; progress outside 0..9 removes it. */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {}
}
