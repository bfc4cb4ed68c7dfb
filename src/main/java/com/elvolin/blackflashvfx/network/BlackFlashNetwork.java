/*
 * Creates the mod's network channel, blackflashvfx:main, and binds its one message type.
 */
package com.elvolin.blackflashvfx.network;

import com.elvolin.blackflashvfx.BlackFlashVfx;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class BlackFlashNetwork {
    public static final String PROTOCOL = "1";
    /**
     * Client and server each accept only a peer whose protocol string equals "1"; any other
     * version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BlackFlashVfx.MOD_ID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        // Index 0 identifies BlackFlashTriggerPacket on this channel, with its encode, decode and
        // handle methods bound here.
        CHANNEL.registerMessage(0, BlackFlashTriggerPacket.class,
                BlackFlashTriggerPacket::toBytes,
                BlackFlashTriggerPacket::fromBytes,
                BlackFlashTriggerPacket::handle);
    }
}
