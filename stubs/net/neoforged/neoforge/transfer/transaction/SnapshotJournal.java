package net.neoforged.neoforge.transfer.transaction;

/**
 * Stand-in for the mod loader's transfer API: state that a transaction can roll back. Before its
 * first change in a transaction, the owner calls {@link #updateSnapshots}; an abort hands that
 * snapshot back through {@link #revertToSnapshot}.
 */
public abstract class SnapshotJournal<T> {

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    public void updateSnapshots(TransactionContext transaction) {
        // Only the first call in a transaction keeps a snapshot: the state from before it.
        ((Transaction) transaction).snapshots.computeIfAbsent(this, journal -> createSnapshot());
    }

    @SuppressWarnings("unchecked")
    final void revert(Object snapshot) {
        revertToSnapshot((T) snapshot);
    }
}
