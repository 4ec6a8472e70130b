package net.neoforged.api.distmarker;

/**
 * Stand-in for the mod loader's sides: the game's client, or a server without one.
 */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
