/*
 * Forge entry point for the slashsize mod id; constructing it only logs a load message through the
 * logger named after that id.
 */
package com.elvolin.slashsize;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(SlashSizeMod.MOD_ID)
public final class SlashSizeMod {
    public static final String MOD_ID = "slashsize";
    /**
     * Named by MOD_ID, so output from this mod appears under that id in the log.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public SlashSizeMod() {
        LOGGER.info("[SlashSize] loaded");
    }
}
