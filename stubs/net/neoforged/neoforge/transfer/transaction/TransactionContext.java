package net.neoforged.neoforge.transfer.transaction;

/**
 * Stand-in for the mod loader's transfer API: the transaction that a change joins.
 */
public interface TransactionContext {
}
