// Stand-in for GeckoLib's GeoAnimatable: something GeckoLib animates.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
