package mekanism.api.chemical;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A tank holding one chemical at a time. Changes join the given transaction, so that an abort
 * restores the tank.
 */
public interface IChemicalTank {

    ChemicalResource getResource();

    int getAmount();

    int getCapacity();

    /**
     * @return True if the tank accepts the chemical, irrespective of what it holds now.
     */
    boolean isValid(ChemicalResource resource);

    /**
     * @return The amount taken.
     */
    int insert(ChemicalResource resource, int amount, TransactionContext transaction);

    /**
     * @return The amount taken out.
     */
    int extract(ChemicalResource resource, int amount, TransactionContext transaction);

    /**
     * @param transaction The open transaction, or null to set at once.
     */
    void setContents(ChemicalResource resource, int amount, TransactionContext transaction);
}
