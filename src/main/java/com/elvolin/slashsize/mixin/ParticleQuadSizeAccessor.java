/*
 * Mixin accessor for SingleQuadParticle: casting a particle to this interface lets code assign its
 * quadSize field directly.
 */
package com.elvolin.slashsize.mixin;

import net.minecraft.client.particle.SingleQuadParticle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Expose SingleQuadParticle.quadSize for runtime resizing. */
@Mixin(SingleQuadParticle.class)
public interface ParticleQuadSizeAccessor {
    @Accessor("quadSize")
    void slashsize$setQuadSize(float value);
}
