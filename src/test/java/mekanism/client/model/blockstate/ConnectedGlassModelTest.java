/*
 * Tests the connected-glass block model through its lifecycle. Registering the class on an event
 * bus puts its codec into the map under its type id, and decoding reads an optional model prefix.
 * Resolving and baking must ask for the same ids, and collecting parts for a block picks one part
 * per face from its neighbours. The baker in these tests returns each requested id as its result,
 * so parts compare as model ids.
 */
package mekanism.client.model.blockstate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;
import org.junit.jupiter.api.Test;

class ConnectedGlassModelTest {

    /**
     * Decodes straight through the codec, skipping registration. The text must parse as a JSON
     * object.
     */
    private static ConnectedGlassModel.Unbaked decode(String json) {
        return ConnectedGlassModel.Unbaked.MAP_CODEC.decode(JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    void registrationRecordsTheCodecUnderItsType() {
        IEventBus bus = BusBuilder.builder().build();
        bus.register(ConnectedGlassModel.class);
        Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> codecs = new HashMap<>();
        bus.post(new RegisterBlockStateModels(codecs));
        // assertSame requires the registered codec to be the very same instance, not an equal one.
        assertSame(ConnectedGlassModel.Unbaked.MAP_CODEC, codecs.get(Identifier.parse("mekanism:special/connected_glass")));
    }

    @Test
    void decodingTakesThePrefixAndResolvingMarksWhatBakingAsksFor() {
        // An empty object falls back to the default prefix.
        assertEquals("mekanism:block/connected_glass", decode("{}").modelPrefix());
        ConnectedGlassModel.Unbaked unbaked = decode("{\"model_prefix\": \"mekanism:block/tinted\"}");
        assertEquals("mekanism:block/tinted", unbaked.modelPrefix());

        List<Identifier> marked = new ArrayList<>();
        unbaked.resolveDependencies(marked::add);
        List<Identifier> asked = new ArrayList<>();
        unbaked.bake(id -> {
            asked.add(id);
            return id;
        });
        // 96 distinct ids are marked. Bake must then ask for exactly the marked list, order and
        // repeats included.
        assertEquals(96, marked.stream().distinct().count());
        assertEquals(marked, asked);
    }

    @Test
    void partsFollowTheMatchingNeighbours() {
        Block glass = new Block();
        BlockState glassState = new BlockState(glass);
        BlockPos origin = new BlockPos(0, 0, 0);
        // Glass above and to the west; another block to the east does not connect.
        Map<BlockPos, BlockState> level = Map.of(origin.relative(Direction.UP), glassState, origin.relative(Direction.WEST), glassState,
              origin.relative(Direction.EAST), new BlockState(new Block()));
        BlockState air = new BlockState(new Block());
        // With the identity baker, each part's model is its id.
        ConnectedGlassModel model = (ConnectedGlassModel) decode("{}").bake(id -> id);
        List<BlockStateModelPart> parts = new ArrayList<>();
        // Unlike the host run, the origin is not in the map, so the block's own position reads as
        // air. Its state is passed in directly.
        model.collectParts(pos -> level.getOrDefault(pos, air), origin, glassState, null, parts);

        // One part per face, in Direction ordinal order, which the loop below relies on.
        assertEquals(6, parts.size());
        for (Direction face : Direction.values()) {
            String path = ((SimpleModelWrapper) parts.get(face.ordinal())).model().path();
            // Each part's path names its face, followed by an underscore and an index.
            assertTrue(path.startsWith("block/connected_glass/" + face.getSerializedName() + "_"), path);
        }
        // Pins one exact index for this neighbour layout, so any change in how connections map to
        // indices fails here.
        assertEquals(Identifier.parse("mekanism:block/connected_glass/north_6"), ((SimpleModelWrapper) parts.get(Direction.NORTH.ordinal())).model());
        // The particle material comes from the down face's index-0 model under the same prefix.
        assertEquals(new Material.Baked(Identifier.parse("mekanism:block/connected_glass/down_0")), model.particleMaterial());
    }
}
