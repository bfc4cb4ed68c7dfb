/*
 * Spawns 400 large slashes at rest on the client level and checks that other code adds 55% to 75%
 * more, all of them slashes, each with bounded size and speed.
 */
package com.elvolin.slashsize;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.elvolin.TestWorld;

import net.mcreator.jujutsucraft.client.particle.ParticleSlashLargeParticle;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;

class SlashSizeTest {
    @Test
    void largeSlashesGrowSpreadAndSometimesDouble() {
        TestWorld world = new TestWorld();
        ClientLevel level = world.client.f_91073_;
        int spawned = 400;
        for (int i = 0; i < spawned; i++) level.m_7106_(JujutsucraftModParticleTypes.PARTICLE_SLASH_LARGE.get(), 0, 64, 0, 0, 0, 0);

        // The level records every add request, so anything past the 400 made here came from other
        // code; the bounds work out to 220 and 300.
        int extras = level.particles.size() - spawned;
        assertTrue(extras > spawned * 0.55 && extras < spawned * 0.75, "extras " + extras);
        assertEquals(spawned + extras, world.client.f_91061_.particles.size());
        for (Particle particle : world.client.f_91061_.particles) {
            ParticleSlashLargeParticle slash = (ParticleSlashLargeParticle) particle;
            // The bounds work out to about 3.54 and 28.29.
            assertTrue(slash.quadSize() >= 5 * 0.7071f && slash.quadSize() <= 40 * 0.7072f, "size " + slash.quadSize());
            double horizontal = Math.hypot(slash.xd(), slash.zd());
            // All were spawned at rest, so this speed came from elsewhere; the 1e-6 allows for
            // rounding.
            assertTrue(horizontal >= 0.05 - 1e-6 && horizontal <= 0.15 + 1e-6, "speed " + horizontal);
            assertTrue(Math.abs(slash.yd()) <= 0.02 + 1e-9);
        }
    }
}
