// Stand-in for Forge's RegisterEvent: posted on each mod bus for the registries to be filled.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
