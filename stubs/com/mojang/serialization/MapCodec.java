package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Stand-in for the codec library: reads a value from the fields of a JSON object.
 */
public interface MapCodec<A> {

    A decode(JsonObject json);

    /**
     * The getter would serve an encoder, which nothing calls, so it is not kept.
     */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}
