// Stand-in for Minecraft's EntityType: a registered kind of entity with its size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = of(new ResourceLocation("minecraft", "player"));

    public final float width, height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** The type under an id, registered on first use as the game or its mods would have. */
    @SuppressWarnings("unchecked")
    public static EntityType<Entity> of(ResourceLocation id) {
        EntityType<?> t = ForgeRegistries.ENTITY_TYPES.getValue(id);
        // All but player get 0.6 by 1.95 here; Minecraft sizes each type.
        if (t == null) t = ForgeRegistries.ENTITY_TYPES.register(id, new EntityType<>(0.6f, id.m_135815_().equals("player") ? 1.8f : 1.95f));
        return (EntityType<Entity>) t;
    }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(this)); }
}
