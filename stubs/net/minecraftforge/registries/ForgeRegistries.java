// Stand-in for Forge's ForgeRegistries: the block, effect, sound and entity type registries.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/**
 * Registries are plain two-way hash maps with no freezing, so register works at any time, unlike
 * Forge's registries, which lock after registration.
 */
public final class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>();
    public static final Registry<MobEffect> MOB_EFFECTS = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENTS = new Registry<>();
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    private ForgeRegistries() {}

    public static final class Registry<V> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> byKey = new HashMap<>();
        private final Map<V, ResourceLocation> byValue = new HashMap<>();

        public <T extends V> T register(ResourceLocation key, T value) {
            byKey.put(key, value);
            byValue.put(value, key);
            return value;
        }

        @Override public V getValue(ResourceLocation key) { return byKey.get(key); }

        @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
    }
}
