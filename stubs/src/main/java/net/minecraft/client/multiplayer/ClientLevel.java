// Stand-in for Minecraft's ClientLevel: the client's own copy of the world; its particles go to the particle engine.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public record Added(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {}

    /** Every particle this level was asked to add. */
    public final List<Added> particles = new ArrayList<>();

    public ClientLevel() { super(true); }

    public Iterable<Entity> m_104735_() { return entities; }

    @Override
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Added(options, x, y, z, dx, dy, dz));
        Minecraft.m_91087_().f_91061_.createParticle(this, options, x, y, z, dx, dy, dz);
    }
}
