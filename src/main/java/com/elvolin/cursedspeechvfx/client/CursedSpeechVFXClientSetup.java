package com.elvolin.cursedspeechvfx.client;

import com.elvolin.cursedspeechvfx.CursedSpeechVFXMod;
import com.elvolin.cursedspeechvfx.client.particle.ParticleWhite;
import com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes;

import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

/**
 * Registers the particle_white particle provider when Forge asks for particle providers,
 * before the particle sprites load. Only hooked up on the client.
 */
public class CursedSpeechVFXClientSetup {

    /**
     * This depends on the deferred register from the mod constructor having filled PARTICLE_WHITE
     * before this event fires.
     */
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        CursedSpeechVFXMod.LOGGER.info("CursedSpeechVFX: registering particle_white provider");
        // The provider gets the sprite set loaded for this particle type, and every particle it
        // creates shares that set.
        event.registerSpriteSet(
            CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get(),
            ParticleWhite::provider
        );
        CursedSpeechVFXMod.LOGGER.info("CursedSpeechVFX: particle_white provider registered successfully");
    }
}
