/*
 * Adds a per-tick step to living entities on the server that plays the crush animation stored in
 * persistent data by GetCrushedVFXMixin. While CSVFX_CrushTimer is present, each tick reads the
 * saved position and draws a descending particle disc through ticks 0 to 10 and an impact burst at
 * tick 11. It then increments the timer. Once the timer exceeds CSVFX_CrushDuration, the next tick
 * removes every crush key. No damage or motion is applied.
 */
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
 * Getcrushed 遅延圧死VFX用のタイマーティック。
 * - CSVFX_CrushTimer が存在し CSVFX_CrushDuration 以内の間、毎tick:
 *   - 上空5mから円形のパーティクルが降下
 *   - タイミングに応じてサウンド
 * - Timer > Duration 到達で NBT をクリーンアップ
 *
 * このmixinは純VFX。
 *
 * NBT:
 *   CSVFX_CrushTimer     : int, tick up to Duration
 *   CSVFX_CrushDuration  : int
 */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class GetCrushedTimerMixin {

    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void cursedspeechvfx$getCrushedTick(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Client-side copies return here, so the timer advances only on the server.
        if (self.m_9236_().m_5776_()) return;

        CompoundTag tag = self.getPersistentData();
        // The timer key is the only trigger, so entities never marked or already cleaned up leave
        // here.
        if (!tag.m_128441_("CSVFX_CrushTimer")) return;

        int timer = tag.m_128451_("CSVFX_CrushTimer");
        int duration = tag.m_128451_("CSVFX_CrushDuration");
        double cx = tag.m_128459_("CSVFX_CrushX");
        double cy = tag.m_128459_("CSVFX_CrushY");
        double cz = tag.m_128459_("CSVFX_CrushZ");
        double midY = tag.m_128459_("CSVFX_CrushMidY");

        // With duration 15, ticks 0 to 15 run and the tick that reads 16 removes the keys without
        // drawing. Ticks 12 to 15 draw nothing but still count up.
        if (timer > duration) {
            // 発動完了 — クリーンアップのみ
            tag.m_128473_("CSVFX_CrushTimer");
            tag.m_128473_("CSVFX_CrushDuration");
            tag.m_128473_("CSVFX_CrushX");
            tag.m_128473_("CSVFX_CrushY");
            tag.m_128473_("CSVFX_CrushZ");
            tag.m_128473_("CSVFX_CrushMidY");
            return;
        }

        // Particles and sounds need a ServerLevel; otherwise the method returns before the timer
        // is incremented.
        if (!(self.m_9236_() instanceof ServerLevel level)) return;

        // Phase 1 (0-10 tick): 上空5mから降下
        // Phase 2 (11 tick): 着弾
        double discRadius = 3.0;
        int phase1End = 10;

        if (timer <= phase1End) {
            // progress runs from 0.0 to 1.0 over ticks 0 to 10. For example, at timer 4 progress
            // is 0.4 and the disc sits at midY + 3.0; it reaches midY at timer 10.
            double progress = (double) timer / phase1End;
            double discY = midY + 5.0 - progress * 5.0; // 上空→中心へ降下
            level.m_8767_(ParticleTypes.f_123796_, cx, discY, cz, 8, discRadius, 0.15, discRadius, 0.0);

            // Extra particles appear on even ticks, and a sound plays on ticks 0, 3, 6 and 9. Its
            // pitch rises with progress, from 0.8 at tick 0 to 1.25 at tick 9.
            if (timer % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123810_, cx, discY, cz, 2, discRadius, 0.1, discRadius, 0.0);
            }
            if (timer % 3 == 0) {
                level.m_6263_(null, cx, discY, cz, SoundEvents.f_11668_, SoundSource.HOSTILE, 1.5F, 0.8F + (float) progress * 0.5F);
            }
        }

        // Phase 2 (timer=11): 着弾
        if (timer == phase1End + 1) {
            // The impact uses the saved foot height cy rather than midY.
            level.m_6263_(null, cx, cy, cz, SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0F, 0.5F);
            level.m_8767_(ParticleTypes.f_123796_, cx, cy + 0.5, cz, 10, 3.0, 0.3, 3.0, 0.8);
            level.m_8767_(ParticleTypes.f_123759_, cx, cy + 0.3, cz, 6, 2.5, 0.2, 2.5, 0.5);
        }

        // Incrementing at the end makes tick 0 the first one drawn, matching the 0 that
        // GetCrushedVFXMixin writes.
        tag.m_128405_("CSVFX_CrushTimer", timer + 1);
    }
}
