// Stand-in for Minecraft's DamageSource: a type of damage with its direct and causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity direct;
    private final Entity causing;

    public DamageSource(DamageType type, Entity direct, Entity causing) {
        this.type = type;
        this.direct = direct;
        this.causing = causing;
    }

    public DamageType type() { return type; }

    /** getEntity: the entity responsible. */
    public Entity m_7639_() { return causing; }

    /** getDirectEntity: the entity that struck. */
    public Entity m_7640_() { return direct; }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) { return DamageTypeTags.members(tag).contains(type.msgId()); }
}
