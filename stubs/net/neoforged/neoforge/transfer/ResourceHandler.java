package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Stand-in for the mod loader's transfer API: a set of slots, each holding an amount of one
 * resource. Insert and extract answer how much they moved, and join the given transaction.
 */
public interface ResourceHandler<T extends Resource> {

    int size();

    T getResource(int slot);

    long getAmountAsLong(int slot);

    long getCapacityAsLong(int slot, T resource);

    boolean isValid(int slot, T resource);

    int insert(int slot, T resource, int amount, TransactionContext transaction);

    int extract(int slot, T resource, int amount, TransactionContext transaction);
}
