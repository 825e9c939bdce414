// Stand-in for Minecraft's MobEffect: a registered status effect.
package net.minecraft.world.effect;

import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    @Override public String toString() {
        Object id = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return id == null ? "effect" : id.toString();
    }
}
