package com.elvolin.slashsize.mixin;

import net.mcreator.jujutsucraft.client.particle.ParticleSlashLargeParticle;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SpriteSet;

import org.spongepowered.asm.mixin.Dynamic;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Increase visual size by enlarging quad size and spreading particles with random velocities.
 * Targets the ParticleSlashLargeParticle constructor.
 */
@Mixin(ParticleSlashLargeParticle.class)
public abstract class SlashSizeMixin {

    /**
     * Static, so it is shared by every slash particle rather than kept per instance.
     */
    @Unique
    private static boolean slashsize$spawningExtra = false;

    @Inject(method = "<init>", at = @At("TAIL"))
    @Dynamic
    private void slashsize$enlarge(ClientLevel level, double x, double y, double z,
            double xd, double yd, double zd, SpriteSet sprites, CallbackInfo ci) {
        // Extra long: random length 5 .. 40
        float length = 5.0f + (level.f_46441_.m_188501_() * 35.0f);
        // 0.70710677 is 1/√2, so a length of 20 gives a quad size of about 14.14.
        float quad = length * 0.70710677f;
        ((ParticleQuadSizeAccessor) this).slashsize$setQuadSize(quad);

        // Wider spray using random velocities
        float angle = level.f_46441_.m_188501_() * (2.0f * (float) Math.PI);
        // Horizontal speed falls between 0.05 and 0.15, and vertical drift between -0.02 and 0.02.
        float speed = 0.05f + level.f_46441_.m_188501_() * 0.1f;
        ParticleVelocityAccessor acc = (ParticleVelocityAccessor) this;
        acc.slashsize$setXd(Math.cos(angle) * speed);
        acc.slashsize$setZd(Math.sin(angle) * speed);
        acc.slashsize$setYd((level.f_46441_.m_188501_() - 0.5f) * 0.04f);

        // Visual density: sometimes spawn one extra particle; the flag keeps that one from spawning more
        if (!slashsize$spawningExtra && level.f_46441_.m_188501_() < 0.65f) {
            // The flag is set before the spawn call and cleared after it, so a particle built
            // during that call adds no further extra.
            slashsize$spawningExtra = true;
            level.m_7106_(JujutsucraftModParticleTypes.PARTICLE_SLASH_LARGE.get(),
                    x, y, z, 0.0, 0.0, 0.0);
            slashsize$spawningExtra = false;
        }
    }
}
