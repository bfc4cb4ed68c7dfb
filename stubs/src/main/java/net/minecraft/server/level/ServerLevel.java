// Stand-in for Minecraft's ServerLevel: keeps the particles it was asked to send and the sounds it was asked to play.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record Sent(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    public final List<Sent> particles = new ArrayList<>();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public List<net.minecraft.world.entity.Entity> entities() { return new ArrayList<>(entities); }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Sent(type, x, y, z, count, dx, dy, dz, speed));
        // Returns the requested count and sends to no one; Minecraft returns how many players the
        // particles reached.
        return count;
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The excluded player is ignored and nothing is broadcast.
        sounds.add(new Sound(sound, x, y, z, volume, pitch));
    }
}
