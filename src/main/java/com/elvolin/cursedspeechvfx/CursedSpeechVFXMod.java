/*
 * Mod entry point whose constructor runs once at load and wires everything up. It registers the
 * particle types on the mod event bus, sets up networking and adds the entity size listener on the
 * Forge bus. Only on a client does it also add the particle provider listener.
 */
package com.elvolin.cursedspeechvfx;

import com.elvolin.cursedspeechvfx.client.CursedSpeechVFXClientSetup;
import com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes;
import com.elvolin.cursedspeechvfx.network.CursedSpeechVFXNetwork;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(CursedSpeechVFXMod.MODID)
public class CursedSpeechVFXMod {
    public static final String MODID = "cursedspeechvfx";
    public static final Logger LOGGER = LogManager.getLogger();

    public CursedSpeechVFXMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Must run in the constructor so the deferred particle register is attached before the mod
        // bus fires its registry events.
        CursedSpeechVFXParticleTypes.PARTICLES.register(modBus);
        CursedSpeechVFXNetwork.register();
        // Register EntityEvent.Size handler on the Forge event bus (not mod bus)
        MinecraftForge.EVENT_BUS.addListener(CursedSpeechVFXSizeHandler::onEntitySize);

        // Hook particle provider registration on mod bus — client only
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(CursedSpeechVFXClientSetup::onRegisterParticleProviders);
            LOGGER.info("CursedSpeechVFX: Registered client particle provider");
        }
    }
}
