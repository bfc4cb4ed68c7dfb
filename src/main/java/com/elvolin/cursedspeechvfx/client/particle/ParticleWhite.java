/*
 * Client-side white particle. The provider registered in CursedSpeechVFXClientSetup builds one per
 * spawn, the constructor fixes its size, color, lifetime and zero motion, and each tick advances a
 * four-frame sprite loop. The spawn velocity passed in is ignored.
 */
package com.elvolin.cursedspeechvfx.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Stationary, full-bright white particle that cycles through four sprites.
 */
@OnlyIn(Dist.CLIENT)
public class ParticleWhite extends TextureSheetParticle {

    public static ParticleWhiteProvider provider(SpriteSet spriteSet) {
        return new ParticleWhiteProvider(spriteSet);
    }

    private final SpriteSet spriteSet;

    protected ParticleWhite(ClientLevel world, double x, double y, double z,
                              double vx, double vy, double vz, SpriteSet spriteSet) {
        super(world, x, y, z);
        this.spriteSet = spriteSet;
        this.m_6569_(4f);
        this.f_107663_ *= 4;
        // Lifetime is 16 plus a random offset from -4 to 3, so 12 to 19 ticks; the max keeps it at
        // least 1.
        this.f_107225_ = Math.max(1, 16 + (this.f_107223_.m_188503_(8) - 4));
        this.f_172258_ = 10f;
        this.f_107219_ = false;
        this.f_107215_ = 0;
        this.f_107216_ = 0;
        this.f_107217_ = 0;
        this.f_107227_ = 1;
        this.f_107228_ = 1;
        this.f_107229_ = 1;
        this.m_108335_(spriteSet);
    }

    @Override
    public int m_6355_(float partialTick) {
        // Packed light with block and sky light at maximum, so the particle draws at full
        // brightness whatever its surroundings.
        return 0xF000F0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107432_;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The removal check skips the sprite update once the parent tick has expired the particle;
        // age % 4 + 1 over 4 gives frames 1, 2, 3, 4, 1 for ages 0 to 4, looping every four ticks
        // instead of following the lifetime.
        if (!this.f_107220_)
            this.m_108337_(this.spriteSet.m_5819_(this.f_107224_ % 4 + 1, 4));
    }

    public static class ParticleWhiteProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        public ParticleWhiteProvider(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType typeIn, ClientLevel worldIn, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed) {
            return new ParticleWhite(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }
    }
}
