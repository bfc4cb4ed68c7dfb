// Stand-in for GeckoLib's AnimationController: each animation tick passes through adjustTick.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private GeoAnimatable animatable;
    public double animationTick;

    public AnimationController(T animatable) { this.animatable = animatable; }

    protected double adjustTick(double tick) { return tick; }

    /** Advances the animation by the given ticks, as adjusted. */
    public void process(double ticks) { animationTick += adjustTick(ticks); }
}
