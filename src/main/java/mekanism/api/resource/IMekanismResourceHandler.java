package mekanism.api.resource;

import java.util.List;

import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.resource.Resource;

/**
 * A resource handler whose slots are containers: slot i is container i.
 */
public interface IMekanismResourceHandler<RESOURCE extends Resource, CONTAINER> extends ResourceHandler<RESOURCE> {

    List<CONTAINER> getContainers();

    default CONTAINER getContainer(int slot) {
        return getContainers().get(slot);
    }
}
