package net.minecraft.client.resources.model.sprite;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's texture material; a baked one is named by its sprite.
 */
public final class Material {

    private Material() {
    }

    public record Baked(Identifier sprite) {
    }
}
