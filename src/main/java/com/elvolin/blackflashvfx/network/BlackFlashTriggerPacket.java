/*
 * Carries a Black Flash trigger from server to client: a position plus the sending level's
 * game-rule value. toBytes writes three doubles and then the flag, and fromBytes reads them back
 * in that same order, so the two methods must change together. On receipt, handle queues work that
 * first stores the flag in BlackFlashClientRule.serverEnabled and then calls
 * BlackFlashEffect.trigger, so the effect sees the server's rule for this very trigger.
 */
package com.elvolin.blackflashvfx.network;

import java.util.function.Supplier;

import com.elvolin.blackflashvfx.BlackFlashGameRule;
import com.elvolin.blackflashvfx.client.BlackFlashClientRule;
import com.elvolin.blackflashvfx.client.BlackFlashEffect;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: play a Black Flash at a position, with the server level's blackFlashVfx rule. */
public class BlackFlashTriggerPacket {
    private final Vec3 position;
    private final boolean enabled;

    public BlackFlashTriggerPacket(Level level, Vec3 position) {
        // The rule is read once, here; a later change to the level's rule does not alter a packet
        // already built.
        this(position, BlackFlashGameRule.isEnabled(level));
    }

    private BlackFlashTriggerPacket(Vec3 position, boolean enabled) {
        this.position = position;
        this.enabled = enabled;
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
        buf.writeBoolean(enabled);
    }

    public static BlackFlashTriggerPacket fromBytes(FriendlyByteBuf buf) {
        return new BlackFlashTriggerPacket(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readBoolean());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The flag is stored before trigger runs so the effect started by this packet is judged by
        // this packet's rule.
        ctx.get().enqueueWork(() -> {
            BlackFlashClientRule.serverEnabled = enabled;
            BlackFlashEffect.trigger(position);
        });
        ctx.get().setPacketHandled(true);
    }
}
