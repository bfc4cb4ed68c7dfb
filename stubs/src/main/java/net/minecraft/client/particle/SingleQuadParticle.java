// Stand-in for Minecraft's SingleQuadParticle: a particle drawn as one quad of a size.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class SingleQuadParticle extends Particle {
    /**
     * Fixed here; the game randomises it.
     */
    protected float f_107663_ = 0.2f;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }

    public float quadSize() { return f_107663_; }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }
}
