// Stand-in for Minecraft's DamageTypeTags: the damage type tag the mod checks, with its members.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** WITCH_RESISTANT_TO: the magic damage types. */
    public static final TagKey<DamageType> f_268731_ = new TagKey<>(new ResourceLocation("minecraft", "witch_resistant_to"));

    private DamageTypeTags() {}

    /** The damage types in a tag. */
    public static Set<String> members(TagKey<DamageType> tag) {
        return tag == f_268731_ ? Set.of("magic", "indirect_magic", "sonic_boom", "thorns") : Set.of();
    }
}
