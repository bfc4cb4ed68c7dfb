// Stand-in for JujutsuCraft's large slash particle.
package net.mcreator.jujutsucraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public class ParticleSlashLargeParticle extends TextureSheetParticle {
    public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
        return (type, level, x, y, z, xd, yd, zd) -> new ParticleSlashLargeParticle(level, x, y, z, xd, yd, zd, sprites);
    }

    protected ParticleSlashLargeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z);
        setVelocity(xd, yd, zd);
        m_108335_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() { return ParticleRenderType.f_107432_; }
}
