package net.minecraft.world.level.block;

/**
 * Stand-in for the game's block type; blocks are compared by identity.
 */
public class Block {
}
