// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration and amplifier.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private MobEffect f_19502_;
    private int duration;
    private final int amplifier;
    private final boolean visible;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.f_19502_ = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.visible = visible;
    }

    public MobEffect getEffect() { return f_19502_; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19572_() { return visible; }

    /** Counts one tick down; false once it has run out. */
    public boolean tick() { return --duration > 0; }
}
