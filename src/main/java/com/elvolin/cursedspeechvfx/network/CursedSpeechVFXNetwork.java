/*
 * Opens the mod's network channel and pushes a server player's screen shake state to that player's
 * client. register binds message id 0 to ScreenShakePacket's encoder, decoder and handler, and
 * must run before sendScreenShake, which reads both CSVFX_ScreenShake values from the player's
 * persistent data and sends them to that player alone.
 */
package com.elvolin.cursedspeechvfx.network;

import com.elvolin.cursedspeechvfx.CursedSpeechVFXMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class CursedSpeechVFXNetwork {
    public static final String PROTOCOL = "1";
    /**
     * A peer is accepted only when its protocol string equals PROTOCOL on both sides, so builds
     * with different values refuse each other.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(CursedSpeechVFXMod.MODID, "main"),
            () -> PROTOCOL,
            PROTOCOL::equals,
            PROTOCOL::equals
    );

    public static void register() {
        CHANNEL.registerMessage(0, ScreenShakePacket.class,
                ScreenShakePacket::toBytes,
                ScreenShakePacket::fromBytes,
                ScreenShakePacket::handle);
    }

    /** Hands a player target's CSVFX_ScreenShake tags on to its client, where ScreenShakeMixin reads them. */
    public static void sendScreenShake(Entity target) {
        // Other entities have no client connection, so nothing is sent for them.
        if (target instanceof ServerPlayer player) {
            CompoundTag tag = player.getPersistentData();
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScreenShakePacket(
                    tag.m_128451_("CSVFX_ScreenShake"), tag.m_128459_("CSVFX_ScreenShakeIntensity")));
        }
    }
}
