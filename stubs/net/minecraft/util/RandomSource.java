package net.minecraft.util;

/**
 * Stand-in for the game's random source; the connected-glass model draws nothing from it.
 */
public interface RandomSource {
}
