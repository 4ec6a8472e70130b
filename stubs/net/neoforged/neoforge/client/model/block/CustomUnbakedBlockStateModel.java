package net.neoforged.neoforge.client.model.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;

/**
 * Stand-in for the mod loader's unbaked block state model of a mod's own type.
 */
public interface CustomUnbakedBlockStateModel extends ResolvableModel {

    MapCodec<? extends CustomUnbakedBlockStateModel> codec();

    BlockStateModel bake(ModelBaker baker);
}
