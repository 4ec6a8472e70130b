package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * Stand-in for the codec library: reads a value from JSON (no encoder is called).
 */
public interface Codec<A> {

    Codec<String> STRING = JsonElement::getAsString;

    A decode(JsonElement json);

    /**
     * A field that is present is decoded; an absent one takes the default.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return json -> json.has(name) ? decode(json.get(name)) : defaultValue;
    }
}
