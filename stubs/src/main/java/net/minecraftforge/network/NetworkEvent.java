// Stand-in for Forge's NetworkEvent.Context: where a received message's work runs.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) { Minecraft.m_91087_().execute(work); }

        /** Nothing here reads it: the stand-in has no unhandled-packet path. */
        public void setPacketHandled(boolean handled) {}
    }
}
