// Stand-in for Minecraft's LevelAccessor: the level as the other mod's procedures receive it.
package net.minecraft.world.level;

/**
 * This stub declares no methods, unlike Minecraft's LevelAccessor, which offers the level's blocks
 * and entities.
 */
public interface LevelAccessor {}
