// Stand-in for Minecraft's Block: a registered block with its one state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /**
     * Every block has one state in this stub; in Minecraft a block with properties has many
     * states.
     */
    private final BlockState state = new BlockState(this);

    /** defaultBlockState */
    public BlockState m_49966_() { return state; }
}
