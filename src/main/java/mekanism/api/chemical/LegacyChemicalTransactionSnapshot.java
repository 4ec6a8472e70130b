/*
 * Records the contents of every tank of an IChemicalHandler so that a transaction that is rolled
 * back can write the old stacks back through setChemicalInTank. IChemicalHandler's default insert
 * and extract call capture just before an executed change. capture keeps one journal per handler
 * instance in a static map and lets updateSnapshots record the state for the given transaction.
 */
package mekanism.api.chemical;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

final class LegacyChemicalTransactionSnapshot extends SnapshotJournal<List<ChemicalStack>> {

    private static final ReferenceQueue<IChemicalHandler> QUEUE = new ReferenceQueue<>();
    private static final Map<IdentityKey, WeakReference<LegacyChemicalTransactionSnapshot>> JOURNALS = new HashMap<>();

    static void capture(IChemicalHandler handler, TransactionContext transaction) {
        LegacyChemicalTransactionSnapshot snapshotJournal;
        synchronized (JOURNALS) {
            // Each queued reference is a stored IdentityKey whose handler was collected, and
            // equals holds for the same object, so removing it by itself drops its entry.
            for (Reference<? extends IChemicalHandler> reference = QUEUE.poll(); reference != null; reference = QUEUE.poll()) {
                JOURNALS.remove(reference);
            }

            // This lookup key gets no queue and is never enqueued; equals compares handlers with
            // ==, so only the same handler instance finds its journal.
            WeakReference<LegacyChemicalTransactionSnapshot> weakRef = JOURNALS.get(new IdentityKey(handler, null));
            snapshotJournal = weakRef == null ? null : weakRef.get();

            if (snapshotJournal == null) {
                snapshotJournal = new LegacyChemicalTransactionSnapshot(handler);
                // Only the stored key is registered with QUEUE, so its entry is purged once its
                // handler is collected.
                JOURNALS.put(new IdentityKey(handler, QUEUE), new WeakReference<>(snapshotJournal));
            }
        }

        snapshotJournal.updateSnapshots(transaction);
    }

    private final IChemicalHandler handler;

    private LegacyChemicalTransactionSnapshot(IChemicalHandler handler) {
        this.handler = handler;
    }

    @Override
    protected List<ChemicalStack> createSnapshot() {
        return IntStream.range(0, handler.getChemicalTanks())
              .mapToObj(i -> handler.getChemicalInTank(i).copy())
              .toList();
    }

    @Override
    protected void revertToSnapshot(List<ChemicalStack> snapshot) {
        for (int i = 0; i < snapshot.size(); ++i) {
            // Tanks that already match the snapshot are skipped, so setChemicalInTank is called
            // only where contents changed.
            if (!handler.getChemicalInTank(i).equals(snapshot.get(i))) {
                handler.setChemicalInTank(i, snapshot.get(i));
            }
        }
    }

    /**
     * The hash is cached at construction, so a key keeps its bucket after its handler is cleared;
     * a cleared key then equals only itself.
     */
    private static final class IdentityKey extends WeakReference<IChemicalHandler> {
        private final int hash;

        private IdentityKey(IChemicalHandler target, ReferenceQueue<IChemicalHandler> queue) {
            super(target, queue);
            this.hash = System.identityHashCode(target);
        }

        @Override
        public int hashCode() {
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || obj instanceof IdentityKey key && this.get() != null && this.get() == key.get();
        }
    }
}
