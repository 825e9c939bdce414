// Stand-in for Minecraft's BlockState: the state of a block, here just the block.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * isAir matches only plain air in this stub; in Minecraft cave air and void air count as air too.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }
}
