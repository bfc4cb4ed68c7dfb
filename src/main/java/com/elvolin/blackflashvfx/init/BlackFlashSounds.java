/*
 * Declares the mod's two sound events, impact and whoosh, in a deferred register tied to the mod
 * id. Each entry builds its event lazily from a resource location of the same name. register(bus)
 * attaches the register to the mod event bus so those suppliers run during the registry phase
 * rather than at class load.
 */
package com.elvolin.blackflashvfx.init;

import com.elvolin.blackflashvfx.BlackFlashVfx;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class BlackFlashSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, BlackFlashVfx.MOD_ID);

    public static final RegistryObject<SoundEvent> IMPACT = SOUND_EVENTS.register("impact",
            () -> SoundEvent.m_262824_(new ResourceLocation(BlackFlashVfx.MOD_ID, "impact")));

    public static final RegistryObject<SoundEvent> WHOOSH = SOUND_EVENTS.register("whoosh",
            () -> SoundEvent.m_262824_(new ResourceLocation(BlackFlashVfx.MOD_ID, "whoosh")));

    public static void register(IEventBus bus) {
        SOUND_EVENTS.register(bus);
    }
}
