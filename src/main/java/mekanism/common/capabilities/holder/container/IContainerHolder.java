package mekanism.common.capabilities.holder.container;

import java.util.List;

import net.minecraft.core.Direction;

/**
 * Tells which containers a side of a block exposes.
 */
public interface IContainerHolder {

    List<?> getContainers(Direction side);
}
