package net.minecraft.client.resources.model;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game's unbaked model, which names the models it needs loaded first.
 */
public interface ResolvableModel {

    void resolveDependencies(Resolver resolver);

    interface Resolver {

        void markDependency(Identifier id);
    }
}
