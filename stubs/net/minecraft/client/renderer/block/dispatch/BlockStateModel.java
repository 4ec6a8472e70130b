package net.minecraft.client.renderer.block.dispatch;

/**
 * Stand-in for the game's baked block state model (the renderer is not rebuilt).
 */
public interface BlockStateModel {
}
