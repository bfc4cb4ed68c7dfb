package com.elvolin.cursedspeechvfx.client;

import com.elvolin.cursedspeechvfx.CursedSpeechVFXMod;
import com.elvolin.cursedspeechvfx.client.particle.ParticleWhite;
import com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Registers the particle_white particle provider during client setup.
 * Only hooked up on the client.
 *
 * Uses enqueueWork to defer provider registration to the main thread.
 */
public class CursedSpeechVFXClientSetup {

    public static void onClientSetup(FMLClientSetupEvent event) {
        CursedSpeechVFXMod.LOGGER.info("CursedSpeechVFX: onClientSetup fired, registering particle_white provider");
        event.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            ParticleEngine engine = mc.f_91061_;
            engine.m_107378_(
                CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get(),
                ParticleWhite::provider
            );
            CursedSpeechVFXMod.LOGGER.info("CursedSpeechVFX: particle_white provider registered successfully");
        });
    }
}
