package net.neoforged.neoforge.client.event;

import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.block.CustomUnbakedBlockStateModel;

/**
 * Stand-in for the mod loader's event: mods name the codecs of their block state model types,
 * into the map of the host that posts it.
 */
public class RegisterBlockStateModels extends Event {

    private final Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> codecs;

    public RegisterBlockStateModels(Map<Identifier, MapCodec<? extends CustomUnbakedBlockStateModel>> codecs) {
        this.codecs = codecs;
    }

    public void registerModel(Identifier type, MapCodec<? extends CustomUnbakedBlockStateModel> codec) {
        codecs.put(type, codec);
    }
}
