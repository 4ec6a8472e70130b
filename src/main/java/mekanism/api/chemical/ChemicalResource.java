package mekanism.api.chemical;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.resource.Resource;

/**
 * Which chemical, without an amount, named by the chemical's id (such as mekanism:hydrogen).
 *
 * @param chemical The chemical's id, or null for {@link #EMPTY}.
 */
public record ChemicalResource(Identifier chemical) implements Resource {

    public static final ChemicalResource EMPTY = new ChemicalResource(null);

    public static ChemicalResource of(ChemicalStack stack) {
        return stack.isEmpty() ? EMPTY : stack.chemical();
    }

    public ChemicalStack toStack(int amount) {
        return new ChemicalStack(this, amount);
    }

    @Override
    public boolean isEmpty() {
        return chemical == null;
    }
}
