package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for the game's view of the level that a renderer reads.
 */
public interface BlockAndTintGetter {

    BlockState getBlockState(BlockPos pos);
}
