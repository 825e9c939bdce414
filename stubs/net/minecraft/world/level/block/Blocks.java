// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the console use, registered by id.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    public static final Block f_50016_ = register("air");
    public static final Block f_50058_ = register("glass");
    public static final Block STONE = register("stone");

    private Blocks() {}

    private static Block register(String id) {
        Block b = new Block();
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), b);
        return b;
    }
}
