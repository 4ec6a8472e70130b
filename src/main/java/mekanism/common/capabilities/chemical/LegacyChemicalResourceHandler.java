/*
 * Adapts a Mekanism resource handler to the older stack-based IChemicalHandler API. The slot-based
 * resource methods delegate straight to the wrapped handler, and the tank methods are built on
 * them: stacks are formed from getResource plus getAmountAsLong. insertChemical and
 * extractChemical run the wrapped insert or extract in a nested transaction that is committed only
 * for Action.EXECUTE, so a simulation is undone when the transaction closes.
 */
package mekanism.common.capabilities.chemical;

import java.util.List;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.chemical.IChemicalTank;
import mekanism.api.resource.IMekanismResourceHandler;

import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class LegacyChemicalResourceHandler implements IChemicalHandler, IMekanismResourceHandler<ChemicalResource, IChemicalTank> {

    /**
     * No state is kept here; every read and transfer goes through this handler.
     */
    private final IMekanismResourceHandler<ChemicalResource, IChemicalTank> handler;

    public LegacyChemicalResourceHandler(IMekanismResourceHandler<ChemicalResource, IChemicalTank> handler) {
        this.handler = handler;
    }

    @Override
    public List<IChemicalTank> getContainers() {
        return handler.getContainers();
    }

    @Override
    public int size() {
        return handler.size();
    }

    @Override
    public ChemicalResource getResource(int slot) {
        return handler.getResource(slot);
    }

    @Override
    public long getAmountAsLong(int slot) {
        return handler.getAmountAsLong(slot);
    }

    @Override
    public long getCapacityAsLong(int slot, ChemicalResource resource) {
        return handler.getCapacityAsLong(slot, resource);
    }

    @Override
    public boolean isValid(int slot, ChemicalResource resource) {
        return handler.isValid(slot, resource);
    }

    @Override
    public int insert(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        return handler.insert(slot, resource, amount, transaction);
    }

    @Override
    public int extract(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        return handler.extract(slot, resource, amount, transaction);
    }

    //mekanism-specific methods

    @Override
    public int getChemicalTanks() {
        return size();
    }

    @Override
    public ChemicalStack getChemicalInTank(int slot) {
        // The long amount is clamped to fit the int stack amount, e.g. a tank holding
        // 3,000,000,000 reports a stack of 2,147,483,647.
        return getResource(slot).toStack((int) Math.min(getAmountAsLong(slot), Integer.MAX_VALUE));
    }

    @Override
    public long getChemicalTankCapacity(int slot) {
        // Capacity is asked for the resource currently in the slot, which is empty for an empty
        // tank.
        return getCapacityAsLong(slot, getResource(slot));
    }

    @Override
    public boolean isValid(int slot, ChemicalStack stack) {
        //Ensure that the stack isn't empty and that it is valid in the slot
        return !stack.isEmpty() && isValid(slot, ChemicalResource.of(stack));
    }

    @Override
    public void setChemicalInTank(int slot, ChemicalStack stack) {
        // Writes the tank directly within the currently open transaction instead of opening its
        // own, as the snapshot revert in LegacyChemicalTransactionSnapshot relies on.
        handler.getContainer(slot).setContents(ChemicalResource.of(stack), stack.amount(), Transaction.getCurrentOpenedTransaction());
    }

    @Override
    public ChemicalStack insertChemical(int slot, ChemicalStack stack, Action action) {
        if (stack.isEmpty()) {
            return ChemicalStack.EMPTY;
        }

        // Nesting under the current transaction means closing without a commit discards a
        // simulated insert, while a commit hands the change to the outer transaction, if one is
        // open.
        try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
            int inserted = handler.insert(slot, ChemicalResource.of(stack), stack.amount(), transaction);
            if (action.execute()) {
                transaction.commit();
            }

            // Leftover is the offered amount minus what was accepted, e.g. offering 100 and
            // inserting 60 returns 40 of the same chemical.
            return stack.copyWithAmount(stack.amount() - inserted);
        }
    }

    @Override
    public ChemicalStack extractChemical(int slot, long amount, Action action) {
        // Extraction always targets the chemical already in the slot, so an empty slot or a
        // non-positive amount returns EMPTY before any transaction is opened.
        ChemicalResource resource = getResource(slot);
        if (resource.isEmpty() || amount <= 0) {
            return ChemicalStack.EMPTY;
        }

        try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
            // The long request is clamped to the int range the wrapped extract takes.
            int extracted = handler.extract(slot, resource, (int) Math.min(amount, Integer.MAX_VALUE), transaction);
            if (action.execute()) {
                transaction.commit();
            }

            return resource.toStack(extracted);
        }
    }
}
