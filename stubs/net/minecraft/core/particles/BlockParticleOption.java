// Stand-in for Minecraft's BlockParticleOption: a block particle of one block state.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public record BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) implements ParticleOptions {
    @Override public String describe() {
        return type.describe() + " " + ForgeRegistries.BLOCKS.getKey(state.m_60734_());
    }
}
