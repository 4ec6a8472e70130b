package net.neoforged.neoforge.transfer.resource;

/**
 * Stand-in for the mod loader's transfer API: a kind of thing a handler holds, without an amount.
 */
public interface Resource {

    boolean isEmpty();
}
