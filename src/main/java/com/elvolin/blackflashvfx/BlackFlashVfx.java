/*
 * Forge entry point whose constructor runs the mod's setup in order: sounds are tied to the mod
 * event bus so their deferred entries are created during registry events, then the network message
 * and the game rule are registered directly.
 */
package com.elvolin.blackflashvfx;

import com.elvolin.blackflashvfx.init.BlackFlashSounds;
import com.elvolin.blackflashvfx.network.BlackFlashNetwork;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("blackflashvfx")
public class BlackFlashVfx {
    public static final String MOD_ID = "blackflashvfx";

    public BlackFlashVfx() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Register sounds
        BlackFlashSounds.register(modBus);

        // Register networking
        BlackFlashNetwork.register();

        // Game Rule
        BlackFlashGameRule.register();
    }
}
