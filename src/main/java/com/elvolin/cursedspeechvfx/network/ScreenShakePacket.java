/*
 * Carries a screen shake tick count and intensity from server to client, where handle writes them
 * into the local player's persistent data under the keys the server read them from. fromBytes must
 * read in the order toBytes writes: int, then double.
 */
package com.elvolin.cursedspeechvfx.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the screen shake timer and intensity, written on the local player's persistent data. */
public class ScreenShakePacket {
    private final int ticks;
    private final double intensity;

    public ScreenShakePacket(int ticks, double intensity) {
        this.ticks = ticks;
        this.intensity = intensity;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(ticks);
        buf.writeDouble(intensity);
    }

    public static ScreenShakePacket fromBytes(FriendlyByteBuf buf) {
        return new ScreenShakePacket(buf.readInt(), buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Queued onto the client main thread instead of running on the network thread, so the
        // player data changes where the game reads it.
        ctx.get().enqueueWork(() -> {
            CompoundTag tag = Minecraft.m_91087_().f_91074_.getPersistentData();
            tag.m_128405_("CSVFX_ScreenShake", ticks);
            tag.m_128347_("CSVFX_ScreenShakeIntensity", intensity);
        });
        ctx.get().setPacketHandled(true);
    }
}
