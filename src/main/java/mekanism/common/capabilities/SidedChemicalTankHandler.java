/*
 * Keeps a machine's tanks in one ordered list, whose index is the handler slot, and a
 * per-direction list of the same tank objects for side-restricted views. addTank appends to both
 * lists and returns the handler for chaining. Every slot call indexes the full list and hands off
 * to that tank, passing the transaction through. Proxy views pick tanks with getContainers(side)
 * and map them back to slots through getContainers().
 */
package mekanism.common.capabilities;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import mekanism.api.chemical.ChemicalResource;
import mekanism.api.chemical.IChemicalTank;
import mekanism.api.resource.IMekanismResourceHandler;
import mekanism.common.capabilities.holder.container.IContainerHolder;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A machine's chemical tanks: slot i is tank i, and each tank is exposed on the sides it was added
 * with.
 */
public final class SidedChemicalTankHandler implements IMekanismResourceHandler<ChemicalResource, IChemicalTank>, IContainerHolder {

    /**
     * The order of addTank calls fixes slot numbers: the first tank added is slot 0.
     */
    private final List<IChemicalTank> tanks = new ArrayList<>();
    /**
     * A tank added with several sides appears in each of their lists, and a tank added with no
     * sides is reachable only by slot.
     */
    private final Map<Direction, List<IChemicalTank>> bySide = new EnumMap<>(Direction.class);

    public SidedChemicalTankHandler addTank(IChemicalTank tank, Direction... sides) {
        tanks.add(tank);
        for (Direction side : sides) {
            // Naming the same side twice for one tank lists that tank twice on that side.
            bySide.computeIfAbsent(side, s -> new ArrayList<>()).add(tank);
        }
        return this;
    }

    @Override
    public List<IChemicalTank> getContainers() {
        // The field itself is returned, so callers see tanks added later.
        return tanks;
    }

    @Override
    public List<IChemicalTank> getContainers(Direction side) {
        // Sides never given to addTank yield an empty immutable list, so a proxy on such a side
        // has zero slots.
        return bySide.getOrDefault(side, List.of());
    }

    @Override
    public int size() {
        return tanks.size();
    }

    @Override
    public ChemicalResource getResource(int slot) {
        return tanks.get(slot).getResource();
    }

    @Override
    public long getAmountAsLong(int slot) {
        return tanks.get(slot).getAmount();
    }

    /**
     * A tank's capacity, whatever chemical is asked about.
     */
    @Override
    public long getCapacityAsLong(int slot, ChemicalResource resource) {
        return tanks.get(slot).getCapacity();
    }

    @Override
    public boolean isValid(int slot, ChemicalResource resource) {
        return tanks.get(slot).isValid(resource);
    }

    @Override
    public int insert(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        // A slot outside the list throws from the list lookup.
        return tanks.get(slot).insert(resource, amount, transaction);
    }

    @Override
    public int extract(int slot, ChemicalResource resource, int amount, TransactionContext transaction) {
        return tanks.get(slot).extract(resource, amount, transaction);
    }
}
