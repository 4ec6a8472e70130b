package mekanism.api.chemical;

import mekanism.api.Action;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A generic interface to get stored information about multiple chemical tanks or handlers.
 */
public interface IChemicalHandler extends ResourceHandler<ChemicalResource> {

    /**
     * Returns the number of ChemicalTanks available.
     */
    int getChemicalTanks();

    /**
     * @param tank Tank to query.
     *
     * @return ChemicalStack in given tank.
     */
    ChemicalStack getChemicalInTank(int tank);

    /**
     * @param tank  Tank to set.
     * @param stack Stack to set tank to (may be empty).
     */
    void setChemicalInTank(int tank, ChemicalStack stack);

    /**
     * Retrieves the maximum chemical amount for a given tank.
     *
     * @param tank Tank to query.
     *
     * @return The maximum chemical amount held by the tank.
     */
    long getChemicalTankCapacity(int tank);

    /**
     * This function is a way to query if the given tank can accept the given chemical stack.
     *
     * @param tank  Tank to query for validity.
     * @param stack Stack to test with for validity.
     *
     * @return True if the tank can hold the chemical stack, irrespective of the current contents/amount of the tank.
     */
    boolean isValid(int tank, ChemicalStack stack);

    /**
     * Inserts a stack into a given tank and return leftover stack.
     *
     * @param tank   Tank to insert to.
     * @param stack  ChemicalStack to insert. Not modified.
     * @param action The action {@link Action#SIMULATE SIMULATE/Action#EXECUTE EXECUTE} for simulated or real insert.
     *
     * @return Leftover ChemicalStack that could not be inserted, or {@link ChemicalStack#EMPTY} if all was inserted.
     */
    ChemicalStack insertChemical(int tank, ChemicalStack stack, Action action);

    /**
     * Inserts a ChemicalStack into the first available tank, or potentially multiple tanks if {@link
     * Action#EXECUTE Action.EXECUTE} is passed.
     *
     * @param stack  ChemicalStack to insert. Not modified.
     * @param action The action {@link Action#SIMULATE SIMULATE/Action#EXECUTE EXECUTE} for simulated or real insert.
     *
     * @return Leftover ChemicalStack that could not be inserted, or {@link ChemicalStack#EMPTY} if all was inserted.
     */
    default ChemicalStack insertChemical(ChemicalStack stack, Action action) {
        // Each tank is offered only what the tanks before it left over, so 100 offered to tanks
        // taking 60 and then 30 returns a leftover of 10.
        ChemicalStack toInsert = stack;
        for (int tank = 0, tanks = getChemicalTanks(); tank < tanks; tank++) {
            if (!toInsert.isEmpty()) {
                toInsert = insertChemical(tank, toInsert, action);
            } else {
                // Stop once everything is placed, so later tanks are not called with an empty
                // stack.
                break;
            }
        }
        return toInsert;
    }

    /**
     * Extracts a ChemicalStack from a specific tank. <br>
     * {@link Action#SIMULATE Action.SIMULATE} is used to execute an extraction without actually extracting
     * (useful to query an inventory).
     *
     * @param tank   Tank to extract from.
     * @param amount Amount to extract (may be greater than the current stack's amount).
     * @param action The action {@link Action#SIMULATE SIMULATE/Action#EXECUTE EXECUTE} for simulated or real
     *               extraction.
     *
     * @return ChemicalStack extracted from the chemical tank, or {@link ChemicalStack#EMPTY} if nothing was extracted
     */
    ChemicalStack extractChemical(int tank, long amount, Action action);

    /**
     * Extracts a ChemicalStack from the tanks.<br>
     * {@link Action#SIMULATE Action.SIMULATE} is used to execute an extraction without actually extracting
     * (useful to query an inventory).
     *
     * @param amount Maximum amount of chemical to extract from all tanks in total.
     * @param action The action {@link Action#SIMULATE SIMULATE/Action#EXECUTE EXECUTE} for simulated or real
     *               extraction.
     *
     * @return ChemicalStack extracted from the chemical tanks.
     *
     * @implNote The default implementation only extracts the chemical type held by the first non-empty tank.
     */
    default ChemicalStack extractChemical(long amount, Action action) {
        // Zero or negative requests return at once, without reading any tank.
        if (amount <= 0) {
            return ChemicalStack.EMPTY;
        }
        for (int tank = 0, tanks = getChemicalTanks(); tank < tanks; tank++) {
            ChemicalStack stackInTank = getChemicalInTank(tank);
            if (!stackInTank.isEmpty()) {
                // The amount is clamped to int range, so 5,000,000,000 becomes 2,147,483,647. Only
                // this tank's chemical is requested, but the stack-based overload may drain every
                // tank holding that chemical.
                return extractChemical(stackInTank.copyWithAmount((int) Math.min(amount, Integer.MAX_VALUE)), action);
            }
        }
        return ChemicalStack.EMPTY;
    }

    /**
     * Extracts a specific ChemicalStack from the tanks. <br>
     * {@link Action#SIMULATE Action.SIMULATE} is used to execute an extraction without actually extracting
     * (useful to query an inventory).
     *
     * @param stack  ChemicalStack representing the Type and maximum extracted amount of chemical.
     * @param action The action {@link Action#SIMULATE SIMULATE/Action#EXECUTE EXECUTE} for simulated or real
     *               extraction.
     *
     * @return ChemicalStack extracted from the chemical tanks.
     *
     * @implNote The default implementation extracts from every tank holding the same chemical until the requested
     * amount is reached.
     */
    default ChemicalStack extractChemical(ChemicalStack stack, Action action) {
        if (stack.isEmpty()) {
            return ChemicalStack.EMPTY;
        }
        // Running total across tanks. The loop condition stops it once the requested amount is
        // reached.
        int extractedAmount = 0;
        for (int tank = 0, tanks = getChemicalTanks(); tank < tanks && extractedAmount < stack.amount(); tank++) {
            if (ChemicalStack.isSameChemical(getChemicalInTank(tank), stack)) {
                // Each matching tank is asked only for the part still missing. For a request of
                // 100 where tank 0 gives 40, tank 1 is asked for 60.
                ChemicalStack extracted = extractChemical(tank, stack.amount() - extractedAmount, action);
                if (!extracted.isEmpty()) {
                    extractedAmount += extracted.amount();
                }
            }
        }
        // Nothing extracted gives EMPTY rather than a zero-amount stack. Otherwise the requested
        // chemical is returned with the total taken.
        return extractedAmount == 0 ? ChemicalStack.EMPTY : stack.copyWithAmount(extractedAmount);
    }

    @Override
    default int size() {
        return getChemicalTanks();
    }

    @Override
    default ChemicalResource getResource(int slot) {
        return ChemicalResource.of(getChemicalInTank(slot));
    }

    @Override
    default long getAmountAsLong(int slot) {
        return getChemicalInTank(slot).amount();
    }

    /**
     * The resource argument is ignored. Capacity is per tank, whatever chemical is asked about.
     */
    @Override
    default long getCapacityAsLong(int slot, ChemicalResource resource) {
        return getChemicalTankCapacity(slot);
    }

    /**
     * Validity does not depend on amount, so a stack of 1 is enough to test the chemical.
     */
    @Override
    default boolean isValid(int slot, ChemicalResource resource) {
        //Ensure that the resource isn't empty and that it is valid in the slot
        return !resource.isEmpty() && isValid(slot, resource.toStack(1));
    }

    @Override
    default int insert(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        if (amount <= 0 || resource.isEmpty()) {
            return 0;
        }
        ChemicalStack toSimulate = resource.toStack(amount);
        //Try simulating the insertion so that we don't end up taking a snapshot
        // if nothing actually is going to get inserted
        int couldInsert = amount - insertChemical(slot, toSimulate, Action.SIMULATE).amount();
        if (couldInsert <= 0) {
            //Can't insert; return that we inserted 0
            return 0;
        }
        //Take a snapshot as we are going to be actually inserting stuff now that we validated that we can
        LegacyChemicalTransactionSnapshot.capture(this, transaction);
        // The executed result is what gets reported, not the simulated figure, in case the two
        // differ.
        return amount - insertChemical(slot, toSimulate, Action.EXECUTE).amount();
    }

    @Override
    default int extract(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        // The slot-based extractChemical takes no chemical type, so a mismatch must be rejected
        // here. Otherwise it would remove whatever chemical the slot holds.
        if (amount <= 0 || resource.isEmpty() || !resource.equals(getResource(slot))) {
            return 0;
        }
        //Simulate extracting first in case what is there is smaller than what we want to actually extract
        int extracted = extractChemical(slot, amount, Action.SIMULATE).amount();
        // Nothing to take means no snapshot, so the transaction gains no journal entry.
        if (extracted <= 0) {
            return 0;
        }
        //Take a snapshot as we are going to be actually extracting stuff now that we validated that we can
        LegacyChemicalTransactionSnapshot.capture(this, transaction);
        return extractChemical(slot, amount, Action.EXECUTE).amount();
    }
}
