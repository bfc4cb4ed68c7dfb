package com.elvolin.infinityvfx.mixin;

import java.util.Objects;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hides the particles of the Infinity effect.
 * Intercepts m_19572_() on MobEffectInstance and returns false if
 * the instance is the Infinity effect.
 */
@Mixin(MobEffectInstance.class)
public abstract class InfinityEffectInvisibleMixin {

    @Shadow private MobEffect f_19502_; // Original 'effect' field in MobEffectInstance

    @Inject(method = "m_19572_", at = @At("HEAD"), cancellable = true)
    private void infinityvfx$hideInfinityParticles(CallbackInfoReturnable<Boolean> cir) {
        MobEffect infinityEffect = JujutsucraftModMobEffects.INFINITY_EFFECT.get();
        
        if (infinityEffect != null && Objects.equals(f_19502_, infinityEffect)) {
            cir.setReturnValue(false);
        }
    }
}
