/*
 * Presents a ProxyResourceHandler built from a Mekanism resource handler, a side and a container
 * holder through the stack-based IChemicalHandler API. Each tank method reads the proxy's generic
 * Resource and treats a slot holding anything other than a ChemicalResource as empty with zero
 * capacity. Inserts and extracts go through the proxy's own insert and extract inside a nested
 * transaction that is committed only for Action.EXECUTE, so simulations are rolled back on close.
 */
package mekanism.common.capabilities.proxy;

import mekanism.api.Action;
import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.ChemicalStack;
import mekanism.api.chemical.IChemicalHandler;
import mekanism.api.chemical.IChemicalTank;
import mekanism.api.resource.IMekanismResourceHandler;
import mekanism.common.capabilities.holder.container.IContainerHolder;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

public class LegacyChemicalProxyHandler extends ProxyResourceHandler<Resource, Object> implements IChemicalHandler {

    public LegacyChemicalProxyHandler(IMekanismResourceHandler handler, Direction side, IContainerHolder holder) {
        super(handler, side, holder);
    }

    @Override
    public int getChemicalTanks() {
        return size();
    }

    @Override
    public ChemicalResource getResource(int i) {
        // Non-chemical resources are reported as ChemicalResource.EMPTY, so callers of this
        // override only ever see chemicals.
        return super.getResource(i) instanceof ChemicalResource chemical ? chemical : ChemicalResource.EMPTY;
    }

    @Override
    public ChemicalStack getChemicalInTank(int i) {
        Resource resource = super.getResource(i);
        // A stack is built only for a chemical resource with a positive amount, clamped to the int
        // range; anything else is EMPTY.
        if (resource instanceof ChemicalResource chemical && getAmountAsLong(i) > 0) {
            return chemical.toStack((int) Math.min(Integer.MAX_VALUE, getAmountAsLong(i)));
        }
        return ChemicalStack.EMPTY;
    }

    /**
     * Writes through the slot's container cast to IChemicalTank, inside whatever transaction is
     * currently open, as the snapshot revert expects.
     */
    @Override
    public void setChemicalInTank(int i, ChemicalStack chemicalStack) {
        ((IChemicalTank) getContainer(i)).setContents(ChemicalResource.of(chemicalStack), chemicalStack.amount(), Transaction.getCurrentOpenedTransaction());
    }

    @Override
    public long getChemicalTankCapacity(int i) {
        Resource resource = super.getResource(i);
        // Capacity is asked with the slot's current resource; a non-chemical slot reports 0.
        return resource instanceof ChemicalResource ? getCapacityAsLong(i, resource) : 0;
    }

    @Override
    public boolean isValid(int i, ChemicalStack chemicalStack) {
        // Null or empty stacks are rejected before building a resource from them.
        if (chemicalStack == null || chemicalStack.isEmpty()) return false;
        return isValid(i, (Resource) ChemicalResource.of(chemicalStack));
    }

    @Override
    public ChemicalStack insertChemical(int i, ChemicalStack chemicalStack, Action action) {
        // A null or empty stack is handed back as the leftover unchanged, with no transaction
        // opened.
        if (chemicalStack == null || chemicalStack.isEmpty()) return chemicalStack;
        long amount = Math.min(Integer.MAX_VALUE, chemicalStack.amount());
        try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
            int inserted = insert(i, (Resource) ChemicalResource.of(chemicalStack), (int) amount, transaction);
            // A null action is handled like a simulation: the transaction closes uncommitted.
            if (action != null && action.execute()) {
                transaction.commit();
            }
            // Leftover is the offered amount minus what was inserted, e.g. 50 offered and 20
            // accepted returns 30.
            return chemicalStack.copyWithAmount(chemicalStack.amount() - inserted);
        }
    }

    @Override
    public ChemicalStack extractChemical(int i, long amount, Action action) {
        if (amount <= 0) {
            return ChemicalStack.EMPTY;
        }
        Resource resource = super.getResource(i);
        // Only a slot holding a chemical can be drained, and the extract asks for that same
        // resource, so the caller cannot choose the type.
        if (resource instanceof ChemicalResource type) {
            try (Transaction transaction = Transaction.open(Transaction.getCurrentOpenedTransaction())) {
                int extracted = extract(i, resource, (int) Math.min(Integer.MAX_VALUE, amount), transaction);
                if (action.execute()) {
                    transaction.commit();
                }
                // The check comes after the optional commit; a zero extraction gives EMPTY either
                // way as the transaction closes.
                if (extracted <= 0) {
                    return ChemicalStack.EMPTY;
                }
                return type.toStack(extracted);
            }
        }
        return ChemicalStack.EMPTY;
    }
}
