package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's baked model part: it tells which model it was baked from, and takes
 * that model's id as its particle sprite (the renderer is not rebuilt).
 */
public record SimpleModelWrapper(Identifier model, Variant.SimpleModelState state) implements BlockStateModelPart {

    public static SimpleModelWrapper bake(ModelBaker baker, Identifier model, Variant.SimpleModelState state) {
        return new SimpleModelWrapper(model, state);
    }

    @Override
    public Material.Baked particleMaterial() {
        return new Material.Baked(model);
    }

    @Override
    public int materialFlags() {
        return 0;
    }
}
