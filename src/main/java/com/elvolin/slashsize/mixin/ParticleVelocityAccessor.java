/*
 * Mixin accessor for Particle: a particle cast to this interface can have its xd, yd and zd fields
 * written one at a time.
 */
package com.elvolin.slashsize.mixin;

import net.minecraft.client.particle.Particle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Setters for the Particle velocity fields. */
@Mixin(Particle.class)
public interface ParticleVelocityAccessor {
    @Accessor("xd")
    void slashsize$setXd(double xd);

    @Accessor("yd")
    void slashsize$setYd(double yd);

    @Accessor("zd")
    void slashsize$setZd(double zd);
}
