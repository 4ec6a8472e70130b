package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's model baker: it hands out the loaded model of an id. A model here is
 * named by its id alone, since the renderer is not rebuilt.
 */
public interface ModelBaker {

    Identifier getModel(Identifier id);
}
