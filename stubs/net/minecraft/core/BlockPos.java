package net.minecraft.core;

/**
 * Stand-in for the game's block position.
 */
public record BlockPos(int x, int y, int z) {

    public BlockPos relative(Direction direction) {
        return new BlockPos(x + direction.stepX, y + direction.stepY, z + direction.stepZ);
    }
}
