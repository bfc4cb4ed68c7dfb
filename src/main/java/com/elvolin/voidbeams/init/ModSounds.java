/*
 * Holds the mod's two sound events in a deferred register for the "voidbeams" namespace; they are
 * created only after register attaches it to an event bus.
 */
package com.elvolin.voidbeams.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = 
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "voidbeams");

    /**
     * The supplier runs only at registration, so this holds no sound before then; its location
     * repeats the registered name with the namespace.
     */
    public static final RegistryObject<SoundEvent> DOMAIN_START = 
            SOUND_EVENTS.register("domain_start", 
                    () -> SoundEvent.m_262824_(new ResourceLocation("voidbeams:domain_start")));

    public static final RegistryObject<SoundEvent> DOMAIN_END = 
            SOUND_EVENTS.register("domain_end", 
                    () -> SoundEvent.m_262824_(new ResourceLocation("voidbeams:domain_end")));

    /**
     * Pass the mod event bus before its registry events fire, or neither sound is created.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
