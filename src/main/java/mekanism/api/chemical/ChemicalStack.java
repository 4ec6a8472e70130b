package mekanism.api.chemical;

/**
 * An amount of one chemical. Stacks are immutable and equal when chemical and amount are.
 */
public record ChemicalStack(ChemicalResource chemical, int amount) {

    public static final ChemicalStack EMPTY = new ChemicalStack(ChemicalResource.EMPTY, 0);

    public static boolean isSameChemical(ChemicalStack a, ChemicalStack b) {
        return a.chemical.equals(b.chemical);
    }

    /**
     * Empty when it holds no chemical or no amount of one.
     */
    public boolean isEmpty() {
        return chemical.isEmpty() || amount <= 0;
    }

    public ChemicalStack copy() {
        return this;
    }

    public ChemicalStack copyWithAmount(int amount) {
        return new ChemicalStack(chemical, amount);
    }
}
