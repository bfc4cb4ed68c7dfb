/*
 * Runs after each living entity's tick on the server and plays the Crumble Away effect that
 * CrumbleAwayVFXMixin writes into the entity's persistent data. Each tick it emits gravity
 * particles over a radius that grows with timer/duration, plays sounds on the first and last step,
 * and increments the timer. Once the timer passes the duration it removes every Crumble key,
 * caster UUID parts included, and clears the shared flag.
 */
package com.elvolin.cursedspeechvfx.mixin;

import com.elvolin.cursedspeechvfx.CrumbleSharedState;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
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
 * Drives the Crumble Away VFX each tick on the affected entity.
 *
 * Gravity particles spread over a radius that grows around the target.
 * One sound at the start and one at the end.
 */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class CrumbleAwayTimerMixin {

    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void cursedspeechvfx$crumbleAwayTick(CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;

        // Client-side copies return here, so only the server advances the timer.
        if (self.m_9236_().m_5776_()) return;

        CompoundTag tag = self.getPersistentData();
        if (!tag.m_128441_("CSVFX_CrumbleTimer")) return;

        int timer = tag.m_128451_("CSVFX_CrumbleTimer");
        // A missing key reads as 0, so timer 0 then hits both the start and end sounds and is
        // cleared on the next tick.
        int duration = tag.m_128451_("CSVFX_CrumbleDuration");

        double cx = tag.m_128459_("CSVFX_CrumbleX");
        double cy = tag.m_128459_("CSVFX_CrumbleY");
        double cz = tag.m_128459_("CSVFX_CrumbleZ");

        if (timer > duration) {
            tag.m_128473_("CSVFX_CrumbleTimer");
            tag.m_128473_("CSVFX_CrumbleDuration");
            tag.m_128473_("CSVFX_CrumbleX");
            tag.m_128473_("CSVFX_CrumbleY");
            tag.m_128473_("CSVFX_CrumbleZ");
            tag.m_128473_("CSVFX_CrumbleCasterMost");
            tag.m_128473_("CSVFX_CrumbleCasterLeast");
            CrumbleSharedState.crumbleActive = false;
            return;
        }

        if (self.m_9236_() instanceof ServerLevel level) {
            // The flag is one static shared by all entities: it is set on every active tick and
            // cleared by any entity that finishes.
            CrumbleSharedState.crumbleActive = true;

            SimpleParticleType gravP = JujutsucraftModParticleTypes.PARTICLE_GRAVITY.get();

            double progress = (double) timer / duration;

            // Gravity particles: a raised layer and a ground layer
            double currentR = 8.0 * progress; // expands outward
            // With duration 20 the radius grows by 0.4 per tick, so timer 1 (0.4) is skipped,
            // particles start at timer 2 (0.8) and reach 8 blocks at timer 20.
            if (currentR > 0.5) {
                level.m_8767_(gravP, cx, cy + 2.0, cz, 3, currentR, 1.5, currentR, 0.0);
                level.m_8767_(gravP, cx, cy + 0.2, cz, 2, currentR, 0.1, currentR, 0.0);
            }

            // One sound at the start
            if (timer == 0) {
                level.m_6263_(null, cx, cy + 5.0, cz,
                    SoundEvents.f_11858_, SoundSource.HOSTILE, 1.5F, 0.5F);
            }

            // One sound at the end
            if (timer == duration) {
                level.m_6263_(null, cx, cy, cz,
                    SoundEvents.f_11892_, SoundSource.HOSTILE, 1.0F, 0.6F);
            }

            tag.m_128405_("CSVFX_CrumbleTimer", timer + 1);
        }
    }
}
