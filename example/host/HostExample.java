/*
 * Plays the host's part for the mod's classes in one run. It scans the compiled output for classes
 * annotated as client event subscribers, registers them on a fresh event bus, and posts the
 * model-registration event to collect codecs keyed by type id. It then decodes two JSON entries
 * through those codecs, resolves and bakes each one, and collects one glass block's parts from a
 * small map of neighbours. Last, it puts two tanks behind a side-bound proxy and an unsided
 * handler and runs inserts and extracts, first simulated and then executed.
 */
package host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.common.capabilities.ChemicalTank;
import mekanism.common.capabilities.SidedChemicalTankHandler;
import mekanism.common.capabilities.chemical.LegacyChemicalResourceHandler;
import mekanism.common.capabilities.proxy.LegacyChemicalProxyHandler;

import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.SimpleModelWrapper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterBlockStateModels;
import net.neoforged.neoforge.client.model.DynamicBlockStateModel;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

/**
 * Does the host's part, as the game and its mod loader would, with the mod's real classes: it
 * registers the mod's client subscribers, loads and bakes the connected-glass model, picks one
 * glass block's parts, and moves chemicals through a machine's tanks.
 */
public final class HostExample {

    public static void main(String[] args) throws Exception {
        // As the mod loader: register each client subscriber, found by its annotation.
        IEventBus bus = BusBuilder.builder().build();
        // Each found class is registered as a class object, as the model test also does with
        // ConnectedGlassModel.class.
        clientSubscribers().forEach(bus::register);
        Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> codecs = new HashMap<>();
        // Posting fills the codecs map. If the scan found no subscriber, the map stays empty.
        bus.post(new RegisterBlockStateModels(codecs));
        System.out.println("model types: " + codecs.keySet());

        // As the model loader: pick each entry's codec by its type, decode, resolve and bake.
        List<DynamicBlockStateModel> models = new ArrayList<>();
        // The first entry leaves out the prefix, so the default applies, and the second sets one.
        // Only the first baked model is used later for parts.
        for (String entry : List.of("{\"type\": \"mekanism:special/connected_glass\"}",
              "{\"type\": \"mekanism:special/connected_glass\", \"model_prefix\": \"mekanism:block/reinforced_glass\"}")) {
            JsonObject json = JsonParser.parseString(entry).getAsJsonObject();
            // The type field selects the codec, so every entry's type must have been registered in
            // the step above.
            CustomUnbakedBlockStateModel unbaked = codecs.get(Identifier.parse(json.get("type").getAsString())).decode(json);
            Set<Identifier> loaded = new LinkedHashSet<>();
            // Resolution only reports the ids the model needs. The linked set keeps them in order
            // and drops repeats, so its size counts distinct ids.
            unbaked.resolveDependencies(loaded::add);
            // The baker hands out only the models that were marked and so loaded.
            models.add((DynamicBlockStateModel) unbaked.bake(id -> {
                // Baking fails with this error for any id that was not marked, which checks that
                // resolve and bake ask for the same models.
                if (!loaded.contains(id)) {
                    throw new IllegalStateException("not loaded: " + id);
                }
                // The id itself is returned as the baked result, so each face later prints as a
                // model id.
                return id;
            }));
            System.out.println(unbaked + ": " + loaded.size() + " models loaded and baked");
        }

        // As the renderer: glass above and to the west of a glass block, stone to its east.
        Block glass = new Block();
        BlockState glassState = new BlockState(glass);
        BlockPos origin = new BlockPos(0, 0, 0);
        // Map.of rejects duplicate keys, so each position appears once. Here the origin itself
        // also holds glass.
        Map<BlockPos, BlockState> level = Map.of(origin, glassState, origin.relative(Direction.UP), glassState,
              origin.relative(Direction.WEST), glassState, origin.relative(Direction.EAST), new BlockState(new Block()));
        BlockState air = new BlockState(new Block());
        List<BlockStateModelPart> parts = new ArrayList<>();
        // Positions not in the map read as air. The first model is the one decoded with the
        // default prefix, and parts receives one entry per face.
        models.get(0).collectParts(pos -> level.getOrDefault(pos, air), origin, glassState, null, parts);
        for (Direction face : Direction.values()) {
            // Reading by ordinal relies on the parts being added in Direction order, as the model
            // test checks.
            System.out.println(face.getSerializedName() + " face: " + ((SimpleModelWrapper) parts.get(face.ordinal())).model());
        }

        // As a pipe on the north side and another mod: a machine's hydrogen and oxygen tanks.
        ChemicalResource hydrogen = new ChemicalResource(Identifier.parse("mekanism:hydrogen"));
        ChemicalResource oxygen = new ChemicalResource(Identifier.parse("mekanism:oxygen"));
        // Each tank's validator accepts only its own chemical, so the hydrogen tank refuses
        // oxygen.
        ChemicalTank hydrogenTank = new ChemicalTank(1000, hydrogen::equals);
        ChemicalTank oxygenTank = new ChemicalTank(500, oxygen::equals);
        // Slot 0 is the hydrogen tank, exposed north and up, and slot 1 is the oxygen tank,
        // exposed up only. A north pipe therefore sees only hydrogen.
        SidedChemicalTankHandler tanks = new SidedChemicalTankHandler().addTank(hydrogenTank, Direction.NORTH, Direction.UP)
              .addTank(oxygenTank, Direction.UP);
        // The same object serves as both the handler and the side holder.
        IChemicalHandler pipe = new LegacyChemicalProxyHandler(tanks, Direction.NORTH, tanks);
        IChemicalHandler otherMod = new LegacyChemicalResourceHandler(tanks);
        // SIMULATE runs first, so its inserts roll back and its extracts find empty tanks: both
        // extracts print nothing, and both tanks hold nothing. Under EXECUTE the pipe puts 1000 of
        // 1200 hydrogen in, leaving 200, and takes 300 back, leaving 700. The other mod's 800
        // oxygen fits only the 500 tank, leaving 300, and taking 100 back leaves 400.
        for (Action action : Action.values()) {
            System.out.println("pipe " + action + ": insert 1200 hydrogen leaves " + show(pipe.insertChemical(hydrogen.toStack(1200), action))
                  + ", extract 300 takes " + show(pipe.extractChemical(300, action)));
            System.out.println("other mod " + action + ": insert 800 oxygen leaves " + show(otherMod.insertChemical(oxygen.toStack(800), action))
                  + ", extract 100 oxygen takes " + show(otherMod.extractChemical(oxygen.toStack(100), action)));
            // Slots 0 and 1 are the hydrogen and oxygen tanks, read through the unsided handler.
            System.out.println("  tanks hold " + show(otherMod.getChemicalInTank(0)) + " and " + show(otherMod.getChemicalInTank(1)));
        }
    }

    private static String show(ChemicalStack stack) {
        // An empty stack prints as nothing. Any other stack prints as its amount and the
        // chemical's id.
        return stack.isEmpty() ? "nothing" : stack.amount() + " " + stack.chemical().chemical();
    }

    private static List<Class<?>> clientSubscribers() throws Exception {
        // The root is the location HostExample was loaded from, and the scan walks everything
        // under it.
        Path root = Path.of(HostExample.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Only .class files are considered. The cast lets the stream's iterator drive a for
            // loop.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                // Turns the relative path into a binary class name, for example
                // mekanism/common/Mekanism.class into mekanism.common.Mekanism.
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                // The class is loaded without initialising, so reading its annotation runs no
                // static initialisers.
                Class<?> type = Class.forName(name, false, HostExample.class.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Only subscribers whose dist list includes CLIENT are kept.
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    found.add(type);
                }
            }
        }
        // The list follows the file walk's order, and registration follows this list.
        return found;
    }
}
