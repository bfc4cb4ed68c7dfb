package com.elvolin.infinityvfx.mixin;

import com.elvolin.infinityvfx.InfinityVFXHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

/**
 * Slows GeckoLib entity animation when the entity is inside the Infinity zone.
 *
 * The ticks that pass inside the zone count ANIMATION_SPEED_FACTOR of their length, so the
 * animation keeps its natural phase and just progresses 10x more slowly.
 */
@Mixin(value = AnimationController.class, remap = false)
public abstract class AnimationSlowMixin {

    @Shadow(remap = false)
    private GeoAnimatable animatable;

    // Entities within this radius of an Infinity user get slowed animations.
    @Unique
    private static final double ANIMATION_SLOW_RADIUS = 2.0;

    // 0.1 = animation at one tenth of its normal speed (the "anime slow-mo" feel).
    @Unique
    private static final double ANIMATION_SPEED_FACTOR = 0.1;

    // The adjusted tick last seen, and how many ticks the zone has held the animation back since it started.
    @Unique
    private double infinityvfx_lastTick;
    @Unique
    private double infinityvfx_heldBack;

    /**
     * Only the returned tick is shifted; the tick passed in is left as it was.
     */
    @Inject(method = "adjustTick", at = @At("RETURN"), cancellable = true)
    private void infinityvfx_slowAnimation(double tick, CallbackInfoReturnable<Double> cir) {
        double original = cir.getReturnValueD();
        // Ticks of zero or below pass through and leave lastTick and heldBack unchanged.
        if (original <= 0.0) return;
        // A smaller tick is a restarted animation.
        if (original < infinityvfx_lastTick) infinityvfx_lastTick = infinityvfx_heldBack = 0.0;

        // Only the ticks since the last call are scaled by ANIMATION_SPEED_FACTOR, so entering or
        // leaving the zone doesn't jump to another frame. At factor 1.0 nothing changes; at 0.1 it runs 10x slower.
        if (animatable instanceof LivingEntity living && isSlowed(living)) {
            // Example: the tick goes from 100 to 110 inside the zone, so heldBack grows by 10 *
            // 0.9 = 9 and the returned tick moves on by only 1.
            infinityvfx_heldBack += (original - infinityvfx_lastTick) * (1.0 - ANIMATION_SPEED_FACTOR);
        }
        infinityvfx_lastTick = original;
        cir.setReturnValue(original - infinityvfx_heldBack);
    }

    @Unique
    private static boolean isSlowed(LivingEntity living) {
        // The two sides fill the same flag in different ways; the server only reads what
        // InfinityActiveTickMixin wrote.
        Level level = living.m_9236_();
        if (!level.m_5776_()) {
            // Server side: read the flag written by InfinityActiveTickMixin.
            // No range scan on the server at all — the flag is all we need here.
            return living.getPersistentData().m_128471_("InfinityVFX_AnimSlow");
        }
        // Client side: re-scan every 5 ticks and write the result back to persistent data.
        int tickCount = living.f_19797_;
        // Between re-scans the flag can be up to 4 ticks behind the entity's real position.
        if (tickCount % 5 == 0) {
            boolean near = InfinityVFXHelper.isNearInfinityUser(living, ANIMATION_SLOW_RADIUS);
            living.getPersistentData().m_128379_("InfinityVFX_AnimSlow", near);
            return near;
        }
        // All other client ticks: read the cheap flag written by the last re-scan.
        return living.getPersistentData().m_128471_("InfinityVFX_AnimSlow");
    }
}
