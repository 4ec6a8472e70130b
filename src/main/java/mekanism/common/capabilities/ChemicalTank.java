/*
 * Stores one chemical stack against a fixed capacity and a predicate that decides which chemicals
 * the tank accepts. Insert and extract clamp the amount, then route the change through
 * setContents. With an open transaction, setContents records a snapshot before it replaces the
 * stack. The journal's createSnapshot and revertToSnapshot save and restore that stack, so an
 * aborted transaction puts the earlier contents back.
 */
package mekanism.common.capabilities;

import java.util.function.Predicate;

import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalTank;

import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A tank of fixed capacity holding one accepted chemical at a time. Its changes join the given
 * transaction, so that an abort restores it.
 */
public final class ChemicalTank extends SnapshotJournal<ChemicalStack> implements IChemicalTank {

    private final int capacity;
    private final Predicate<ChemicalResource> validator;
    /**
     * Never null: an empty tank holds ChemicalStack.EMPTY, which setContents restores whenever the
     * amount drops to zero or below.
     */
    private ChemicalStack stored = ChemicalStack.EMPTY;

    public ChemicalTank(int capacity, Predicate<ChemicalResource> validator) {
        this.capacity = capacity;
        this.validator = validator;
    }

    @Override
    public ChemicalResource getResource() {
        return ChemicalResource.of(stored);
    }

    @Override
    public int getAmount() {
        return stored.amount();
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    @Override
    public boolean isValid(ChemicalResource resource) {
        return !resource.isEmpty() && validator.test(resource);
    }

    @Override
    public int insert(ChemicalResource resource, int amount, TransactionContext transaction) {
        // Only an accepted chemical, into an empty tank or one holding the same chemical.
        if (amount <= 0 || !isValid(resource) || !stored.isEmpty() && !resource.equals(getResource())) {
            return 0;
        }
        // Worked example: with capacity 1000, holding 0 and offered 1200, min(1200, 1000 - 0)
        // gives 1000 taken.
        int inserted = Math.min(amount, capacity - getAmount());
        // A full tank gives zero here, and the early return keeps setContents, and with it a
        // snapshot, from running for a change that is not made.
        if (inserted <= 0) {
            return 0;
        }
        setContents(resource, getAmount() + inserted, transaction);
        return inserted;
    }

    @Override
    public int extract(ChemicalResource resource, int amount, TransactionContext transaction) {
        // The resource must equal the one held, so extracting with EMPTY or another chemical takes
        // nothing.
        if (amount <= 0 || stored.isEmpty() || !resource.equals(getResource())) {
            return 0;
        }
        // A request above what is held takes all of it, and setContents then resets the tank to
        // EMPTY.
        int extracted = Math.min(amount, getAmount());
        setContents(resource, getAmount() - extracted, transaction);
        return extracted;
    }

    @Override
    public void setContents(ChemicalResource resource, int amount, TransactionContext transaction) {
        if (transaction != null) {
            // Recording before the write saves the prior stack for this transaction. With null,
            // the write is immediate and cannot be undone.
            updateSnapshots(transaction);
        }
        stored = amount <= 0 ? ChemicalStack.EMPTY : resource.toStack(amount);
    }

    @Override
    protected ChemicalStack createSnapshot() {
        // Returning the reference is enough, because ChemicalStack records are never changed in
        // place.
        return stored;
    }

    @Override
    protected void revertToSnapshot(ChemicalStack snapshot) {
        stored = snapshot;
    }
}
