/*
 * Forge entry point for the voidbeams mod id. Its constructor hands the mod event bus to
 * ModSounds.register, registers VoidBeamsConfig.SPEC as a common config stored in
 * voidbeams-common.toml, subscribes the instance to the Forge event bus, and logs the side it runs
 * on. The handlers subscribe themselves through their EventBusSubscriber annotations, so they need
 * no wiring here.
 */
package com.elvolin.voidbeams;

import com.elvolin.voidbeams.config.VoidBeamsConfig;
import com.elvolin.voidbeams.init.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(VoidBeamsMod.MOD_ID)
public class VoidBeamsMod {
    public static final String MOD_ID = "voidbeams";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public VoidBeamsMod() {
        // Register sounds on mod bus
        ModSounds.register(FMLJavaModLoadingContext.get().getModEventBus());
        
        // Register config
        ModLoadingContext.get().registerConfig(
            ModConfig.Type.COMMON, 
            VoidBeamsConfig.SPEC, 
            MOD_ID + "-common.toml"
        );
        
        // Register for events on the FORGE bus
        MinecraftForge.EVENT_BUS.register(this);
        
        // FMLEnvironment.dist reports the physical side, so an integrated server inside a client
        // still logs CLIENT.
        LOGGER.info("[VoidBeams] Initialized on {}", 
            FMLEnvironment.dist == Dist.CLIENT ? "CLIENT" : "DEDICATED SERVER");
    }
}
