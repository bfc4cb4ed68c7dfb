// Stand-in for Forge's ComputeFovModifierEvent.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ComputeFovModifierEvent extends Event {
    private float newFovModifier;

    public ComputeFovModifierEvent(float fovModifier) { this.newFovModifier = fovModifier; }

    public float getNewFovModifier() { return newFovModifier; }
    public void setNewFovModifier(float fovModifier) { this.newFovModifier = fovModifier; }
}
