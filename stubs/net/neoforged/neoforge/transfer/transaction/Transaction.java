package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the mod loader's transfer API: a transaction, opened under the innermost open one
 * or none. Closing it without {@link #commit()} aborts it and reverts every journal that joined
 * it; committing a nested one hands its snapshots up to the parent, and committing the root keeps
 * all changes.
 */
public final class Transaction implements TransactionContext, AutoCloseable {

    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    /**
     * Each journal that joined, with its state from before this transaction, held strongly.
     */
    final Map<SnapshotJournal<?>, Object> snapshots = new LinkedHashMap<>();
    private final Transaction parent;
    private boolean committed;
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
    }

    public static Transaction open(TransactionContext parent) {
        Transaction transaction = new Transaction((Transaction) parent);
        CURRENT.set(transaction);
        return transaction;
    }

    public static TransactionContext getCurrentOpenedTransaction() {
        return CURRENT.get();
    }

    public void commit() {
        committed = true;
        close();
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        if (committed) {
            if (parent != null) {
                // The parent keeps its own older snapshot where it has one.
                snapshots.forEach(parent.snapshots::putIfAbsent);
            }
        } else {
            // Reverted while still current, so writes made by a revert join this transaction.
            List<Map.Entry<SnapshotJournal<?>, Object>> entries = new ArrayList<>(snapshots.entrySet());
            entries.forEach(entry -> entry.getKey().revert(entry.getValue()));
        }
        snapshots.clear();
        CURRENT.set(parent);
    }
}
