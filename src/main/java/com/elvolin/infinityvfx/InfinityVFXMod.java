/*
 * Registers the mod with Forge under the id infinityvfx and logs one startup line when Forge
 * constructs the mod class.
 */
package com.elvolin.infinityvfx;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("infinityvfx")
public class InfinityVFXMod {
    public static final String MOD_ID = "infinityvfx";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public InfinityVFXMod() {
        LOGGER.info("[InfinityVFX] Initialized – anime-accurate Infinity deceleration zone active");
    }
}
