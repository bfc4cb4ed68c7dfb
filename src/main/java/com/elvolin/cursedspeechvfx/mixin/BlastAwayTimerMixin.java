package com.elvolin.cursedspeechvfx.mixin;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the Blast Away wind-burst VFX each tick on the affected entity.
 *
 * Bursts, expanding ground rings, periodic pulses and sounds.
 */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class BlastAwayTimerMixin {

    /**
     * This runs at the tail of m_8119_ for every LivingEntity, so the early NBT key check keeps
     * unaffected entities cheap. Because of remap = false, the target name is used exactly as
     * written.
     */
    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void cursedspeechvfx$blastAwayTick(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;

        if (self.m_9236_().m_5776_()) return;

        CompoundTag tag = self.getPersistentData();
        if (!tag.m_128441_("CSVFX_BlastTimer")) return;

        int timer = tag.m_128451_("CSVFX_BlastTimer");
        int duration = tag.m_128451_("CSVFX_BlastDuration");
        double cx = tag.m_128459_("CSVFX_BlastX");
        double cy = tag.m_128459_("CSVFX_BlastY");
        double cz = tag.m_128459_("CSVFX_BlastZ");
        double midY = tag.m_128459_("CSVFX_BlastMidY");
        double dirX = tag.m_128459_("CSVFX_BlastDirX");
        double dirZ = tag.m_128459_("CSVFX_BlastDirZ");

        // The test is > rather than >=, so the tick where timer equals duration still plays. All
        // eight keys are then cleared on the following tick, and that stops the effect.
        if (timer > duration) {
            tag.m_128473_("CSVFX_BlastTimer");
            tag.m_128473_("CSVFX_BlastDuration");
            tag.m_128473_("CSVFX_BlastX");
            tag.m_128473_("CSVFX_BlastY");
            tag.m_128473_("CSVFX_BlastZ");
            tag.m_128473_("CSVFX_BlastMidY");
            tag.m_128473_("CSVFX_BlastDirX");
            tag.m_128473_("CSVFX_BlastDirZ");
            return;
        }

        // The timer only advances inside this branch, so the effect only progresses on a
        // ServerLevel.
        if (self.m_9236_() instanceof ServerLevel level) {
            // For example, with timer 10 and duration 20, progress is 0.5, windSpeed is 2.0 and
            // ringR is 4.5.
            double progress = (double) timer / duration;

            // Particle speed ramps from 1.5 up to 2.5 over the effect
            double windSpeed = 1.5 + progress;

            // Core burst at mid height
            level.m_8767_(ParticleTypes.f_123796_,
                cx, midY, cz, 
                5, 1.5, 0.8, 1.5, 
                windSpeed);

            // Secondary burst
            level.m_8767_(ParticleTypes.f_123762_,
                cx, midY, cz, 
                3, 1.0, 0.5, 1.0, 
                windSpeed * 0.8);

            // Ground ring: expands outward over time
            if (timer % 3 == 0) {
                // This fires on timer 0, 3, 6 and so on. At progress 0.5 the outer ring spread is
                // 4.5 and the inner layer is 3.6.
                double ringR = 2.0 + (progress * 5.0); // starts tight (2 blocks), expands out to 7 blocks
                level.m_8767_(ParticleTypes.f_123759_,
                    cx, cy + 0.3, cz, 
                    4, ringR, 0.1, ringR, 0.3);
                
                // Second, tighter layer in the ring
                level.m_8767_(ParticleTypes.f_123796_,
                    cx, cy + 0.2, cz, 
                    3, ringR * 0.8, 0.1, ringR * 0.8, 0.4);
            }

            // Burst every other tick
            if (timer % 2 == 0) {
                // This fires on even timer values, including 0.
                level.m_8767_(ParticleTypes.f_123808_,
                    cx, midY, cz, 
                    2, 2.0, 1.0, 2.0, 2.0);
            }

            // Pulse above mid height every 4 ticks
            if (timer % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123790_,
                    cx, midY + 1.0, cz, 
                    3, 2.5, 0.8, 2.5, 0.6);
            }

            // One sound at the start
            if (timer == 2) {
                // This plays only when the timer passes through 2, so an effect stored with a
                // starting timer above 2 never plays it.
                level.m_6263_(null, cx, midY, cz,
                    SoundEvents.f_11928_, SoundSource.HOSTILE,
                    1.5f, 0.6f);
            }
            
            // Repeating sound every 4 ticks, rising in pitch
            if (timer % 4 == 0 && timer > 0) {
                // The timer > 0 test drops tick 0, which % 4 would otherwise match. Pitch goes
                // from 1.0 at progress 0 to 1.5 at progress 1.
                level.m_6263_(null, cx, midY, cz,
                    SoundEvents.f_11934_, SoundSource.HOSTILE,
                    0.8f, 1.0f + (float)progress * 0.5f);
            }

            // The timer advances only after every timer test, so each modulo check above sees this
            // tick's value.
            tag.m_128405_("CSVFX_BlastTimer", timer + 1);
        }
    }
}
