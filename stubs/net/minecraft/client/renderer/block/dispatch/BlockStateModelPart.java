package net.minecraft.client.renderer.block.dispatch;

import net.minecraft.client.resources.model.sprite.Material;

/**
 * Stand-in for the game's baked model part (the renderer is not rebuilt).
 */
public interface BlockStateModelPart {

    Material.Baked particleMaterial();

    int materialFlags();
}
