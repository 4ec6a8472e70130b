/*
 * Renders connected glass by choosing, for each of the six faces, one of sixteen pre-baked model
 * parts based on which of that face's four in-plane neighbours hold the same block. Unbaked is
 * registered with a codec during block state model registration. It first marks all 96 model
 * identifiers as dependencies, then bakes them into a table indexed by face ordinal and neighbour
 * mask. At render time, collectParts builds each face's mask and adds the matching part. Model
 * files must exist as prefix/face_mask for every face and every mask from 0 to 15.
 */
package mekanism.client.model.blockstate;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import mekanism.common.Mekanism;

import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.block.dispatch.Variant;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ResolvableModel;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

/**
 * Dynamic block state model that renders connected glass, with edges between adjacent tiles rendered as single texture, instead of separate textures on each block.
 */
@EventBusSubscriber(modid = "mekanism", value = Dist.CLIENT)
@SuppressWarnings("UnstableApiUsage")
public final class ConnectedGlassModel implements DynamicBlockStateModel {
    @SubscribeEvent
    public static void register(RegisterBlockStateModels event) {
        event.registerModel(Mekanism.rl("special/connected_glass"), Unbaked.MAP_CODEC);
    }

    /**
     * Returns the four directions lying in the plane of the face, in a fixed order. Each
     * direction's index becomes its bit in the mask, so this order must match how the face_mask
     * models were authored. A new array is built on every call.
     */
    public static Direction[] neighbors(Direction face) {
        return switch (face) {
            case NORTH -> new Direction[] { Direction.EAST, Direction.UP, Direction.WEST, Direction.DOWN };
            case SOUTH -> new Direction[] { Direction.WEST, Direction.UP, Direction.EAST, Direction.DOWN };
            case EAST -> new Direction[] { Direction.SOUTH, Direction.UP, Direction.NORTH, Direction.DOWN };
            case WEST -> new Direction[] { Direction.NORTH, Direction.UP, Direction.SOUTH, Direction.DOWN };
            case UP -> new Direction[] { Direction.WEST, Direction.NORTH, Direction.EAST, Direction.SOUTH };
            case DOWN -> new Direction[] { Direction.WEST, Direction.SOUTH, Direction.EAST, Direction.NORTH };
        };
    }

    /**
     * Indexed as [face ordinal][mask], with 6 rows of 16 parts filled by Unbaked.bake.
     */
    private final BlockStateModelPart[][] faces;

    private ConnectedGlassModel(BlockStateModelPart[][] faces) {
        this.faces = faces;
    }

    @Override
    public void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) {
        for (Direction face : Direction.values()) {
            // Bit i is set when the block toward neighbors(face)[i] is the same block. For
            // example, NORTH with matching blocks to the EAST (index 0) and WEST (index 2) gives 1
            // | 4 = 5, which selects the north_5 part.
            int mask = 0;
            Direction[] directions = neighbors(face);
            for (int i = 0; i < directions.length; i++) {
                if (level.getBlockState(pos.relative(directions[i])).is(state.getBlock())) {
                    mask |= 1 << i;
                }
            }
            // Exactly one part is added per face, so every call adds six parts.
            parts.add(faces[face.ordinal()][mask]);
        }
    }

    @Override
    public Material.Baked particleMaterial() {
        // Particle material and material flags come from the first face's unconnected (mask 0)
        // part.
        return faces[0][0].particleMaterial();
    }

    @Override
    public int materialFlags() {
        return faces[0][0].materialFlags();
    }

    public record Unbaked(String modelPrefix) implements CustomUnbakedBlockStateModel {
        /**
         * model_prefix is optional and defaults to mekanism:block/connected_glass.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(in -> in.group(
              Codec.STRING.optionalFieldOf("model_prefix", "mekanism:block/connected_glass").forGetter(Unbaked::modelPrefix)
        ).apply(in, Unbaked::new));

        private Identifier model(Direction face, int mask) {
            // For example, face north with mask 5 under the default prefix gives
            // mekanism:block/connected_glass/north_5.
            return Identifier.parse(modelPrefix + "/" + face.getSerializedName() + "_" + mask);
        }

        @Override
        public MapCodec<? extends CustomUnbakedBlockStateModel> codec() {
            return MAP_CODEC;
        }

        @Override
        public BlockStateModel bake(ModelBaker baker) {
            BlockStateModelPart[][] parts = new BlockStateModelPart[6][16];
            for (Direction face : Direction.values()) {
                for (int mask = 0; mask < 16; mask++) {
                    // Every part is baked with the default model state.
                    parts[face.ordinal()][mask] = SimpleModelWrapper.bake(baker, baker.getModel(model(face, mask)), Variant.SimpleModelState.DEFAULT.asModelState());
                }
            }
            return new ConnectedGlassModel(parts);
        }

        @Override
        public void resolveDependencies(ResolvableModel.Resolver resolver) {
            // Marks the same 96 identifiers that bake later requests, so they are loaded before
            // baking.
            for (Direction face : Direction.values()) {
                for (int mask = 0; mask < 16; mask++) {
                    resolver.markDependency(model(face, mask));
                }
            }
        }
    }
}
