// Stand-in for Minecraft's DustParticleOptions: a coloured dust particle of a scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>();
    public final Vector3f color;
    public final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        // Not clamped; the game clamps scale to 0.01–4.
        this.scale = scale;
    }

    @Override
    public ParticleType<DustParticleOptions> getType() { return DUST; }
}
