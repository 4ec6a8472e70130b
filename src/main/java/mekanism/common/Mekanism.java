/*
 * Holds the mod id and builds identifiers in its namespace, so rl("block/x") parses as
 * mekanism:block/x.
 */
package mekanism.common;

import net.minecraft.resources.Identifier;

/**
 * The mod's namespace.
 */
public final class Mekanism {

    public static final String MODID = "mekanism";

    private Mekanism() {
    }

    public static Identifier rl(String path) {
        return Identifier.parse(MODID + ":" + path);
    }
}
