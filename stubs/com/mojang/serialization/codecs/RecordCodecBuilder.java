package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for the codec library: one field of a record, decoded and handed to the record's
 * constructor.
 */
public final class RecordCodecBuilder<O, F> {

    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) {
        this.field = field;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public MapCodec<O> apply(Instance<O> instance, Function<F, O> constructor) {
        return json -> constructor.apply(field.decode(json));
    }

    public static final class Instance<O> {

        public <F> RecordCodecBuilder<O, F> group(RecordCodecBuilder<O, F> field) {
            return field;
        }
    }
}
