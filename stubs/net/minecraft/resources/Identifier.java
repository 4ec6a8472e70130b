package net.minecraft.resources;

/**
 * Stand-in for the game's "namespace:path" identifier.
 */
public record Identifier(String namespace, String path) {

    /**
     * Text without a colon is a path in the game's own namespace.
     */
    public static Identifier parse(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? new Identifier("minecraft", text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
