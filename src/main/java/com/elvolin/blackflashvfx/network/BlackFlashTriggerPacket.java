package com.elvolin.blackflashvfx.network;

import java.util.function.Supplier;

import com.elvolin.blackflashvfx.client.BlackFlashEffect;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: play a Black Flash at a position. */
public class BlackFlashTriggerPacket {
    private final Vec3 position;

    public BlackFlashTriggerPacket(Vec3 position) {
        this.position = position;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
    }

    public static BlackFlashTriggerPacket fromBytes(FriendlyByteBuf buf) {
        return new BlackFlashTriggerPacket(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> BlackFlashEffect.trigger(position));
        ctx.get().setPacketHandled(true);
    }
}
