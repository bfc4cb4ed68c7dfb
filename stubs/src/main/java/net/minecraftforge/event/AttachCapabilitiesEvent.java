// Stand-in for Forge's AttachCapabilitiesEvent: posted as an entity is made, to attach capability data to it.
package net.minecraftforge.event;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent extends Event {
    private final Entity object;
    private final Map<Capability<?>, Object> capabilities;

    public AttachCapabilitiesEvent(Entity object, Map<Capability<?>, Object> capabilities) {
        this.object = object;
        this.capabilities = capabilities;
    }

    public Entity getObject() { return object; }

    public <T> void addCapability(Capability<T> capability, T value) { capabilities.put(capability, value); }
}
