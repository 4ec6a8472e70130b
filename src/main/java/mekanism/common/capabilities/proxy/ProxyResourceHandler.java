/*
 * Maps a side-local slot to the underlying handler's slot in two steps. It fetches the container
 * at that index from the holder's list for the side, then finds that container's index in the
 * handler's full container list. Every query and transfer goes through this mapping, so the
 * proxy's slot count and order follow the side list while the contents stay in the handler.
 */
package mekanism.common.capabilities.proxy;

import mekanism.api.resource.IMekanismResourceHandler;
import mekanism.common.capabilities.holder.container.IContainerHolder;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.transfer.resource.Resource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A view of a handler from one side: slot i is the i-th container that the holder exposes on that
 * side, and each call goes to the handler's slot of that container.
 */
public class ProxyResourceHandler<RESOURCE extends Resource, CONTAINER> {

    private final IMekanismResourceHandler<RESOURCE, CONTAINER> handler;
    private final Direction side;
    private final IContainerHolder holder;

    @SuppressWarnings("unchecked")
    public ProxyResourceHandler(IMekanismResourceHandler handler, Direction side, IContainerHolder holder) {
        this.handler = handler;
        this.side = side;
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    protected CONTAINER getContainer(int slot) {
        // Unchecked cast: the holder's side list is taken to hold the handler's container type.
        return (CONTAINER) holder.getContainers(side).get(slot);
    }

    private int handlerSlot(int slot) {
        // indexOf uses equals and returns the first match, or -1 if the container is absent.
        // Example: with north [hydrogenTank] and the full list [hydrogenTank, oxygenTank], side
        // slot 0 maps to handler slot 0.
        return handler.getContainers().indexOf(getContainer(slot));
    }

    public int size() {
        // The count is read from the holder on each call, so tanks added after construction show
        // up.
        return holder.getContainers(side).size();
    }

    public RESOURCE getResource(int slot) {
        return handler.getResource(handlerSlot(slot));
    }

    public long getAmountAsLong(int slot) {
        return handler.getAmountAsLong(handlerSlot(slot));
    }

    public long getCapacityAsLong(int slot, RESOURCE resource) {
        return handler.getCapacityAsLong(handlerSlot(slot), resource);
    }

    public boolean isValid(int slot, RESOURCE resource) {
        return handler.isValid(handlerSlot(slot), resource);
    }

    public int insert(int slot, RESOURCE resource, int amount, TransactionContext transaction) {
        return handler.insert(handlerSlot(slot), resource, amount, transaction);
    }

    public int extract(int slot, RESOURCE resource, int amount, TransactionContext transaction) {
        return handler.extract(handlerSlot(slot), resource, amount, transaction);
    }
}
