package mekanism.api.chemical;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A tank holding one chemical at a time. Changes join the given transaction, so that an abort
 * restores the tank.
 */
public interface IChemicalTank {

    /**
     * @param transaction The open transaction, or null to set at once.
     */
    void setContents(ChemicalResource resource, int amount, TransactionContext transaction);
}
