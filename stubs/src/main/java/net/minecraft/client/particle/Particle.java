// Stand-in for Minecraft's Particle: a client particle that moves by its velocity until its lifetime runs out.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel level;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = new RandomSource();
    protected int f_107224_;
    /**
     * A fixed lifetime of 20 ticks, where Minecraft picks a random one for each particle.
     */
    protected int f_107225_ = 20;
    protected float f_107227_ = 1.0f, f_107228_ = 1.0f, f_107229_ = 1.0f;
    protected float f_172258_ = 1.0f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
    }

    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public double xd() { return f_107215_; }
    public double yd() { return f_107216_; }
    public double zd() { return f_107217_; }
    public boolean isAlive() { return !f_107220_; }

    public void setVelocity(double xd, double yd, double zd) {
        this.f_107215_ = xd;
        this.f_107216_ = yd;
        this.f_107217_ = zd;
    }

    public Particle m_6569_(float scale) { return this; }

    public int m_6355_(float partialTick) { return 0; }

    public abstract ParticleRenderType m_7556_();

    /**
     * Moves by velocity only, without the gravity, friction and collision of Minecraft's tick.
     */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            f_107220_ = true;
            return;
        }
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
    }
}
