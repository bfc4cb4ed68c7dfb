// Stand-in for Minecraft's client main: loads the mods, opens a single-player world with the local player on both sides,
// and runs three seconds of server ticks, client ticks and frames.
package net.minecraft.client.main;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.ModLoader;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    public static void main(String[] args) throws Exception {
        LOGGER.info("Mods loaded: {}", ModLoader.load().keySet());
        MinecraftServer server = new MinecraftServer();
        server.level.addEntity(new ServerPlayer(server.level));
        Minecraft client = Minecraft.m_91087_();
        client.joinWorld();
        for (int tick = 0; tick < 60; tick++) {
            server.tick();
            client.tick();
            client.frame(0.0f);
            Thread.sleep(50);
        }
        LOGGER.info("Stopping after {} ticks", 60);
    }
}
