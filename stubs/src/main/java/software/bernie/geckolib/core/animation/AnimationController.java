// Stand-in for GeckoLib's AnimationController: the ticks elapsed since the animation started pass through adjustTick.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private GeoAnimatable animatable;
    private double tick;
    public double animationTick;

    public AnimationController(T animatable) { this.animatable = animatable; }

    protected double adjustTick(double tick) { return tick; }

    /** Advances the clock by the given ticks; the animation tick is the whole elapsed time, as adjusted. */
    public void process(double ticks) {
        tick += ticks;
        animationTick = adjustTick(tick);
    }
}
