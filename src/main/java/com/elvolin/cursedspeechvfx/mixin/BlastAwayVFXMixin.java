/*
 * Replaces the Blast Away procedure. After the base cursed speech effect and a short heavy
 * slowness on the target, it records the target's position, mid height and caster-to-target
 * direction in the target's persistent data, where BlastAwayTimerMixin picks them up each tick to
 * spawn the effect. It also sets screen shake values, sends the screen shake packet and plays two
 * impact sounds at once.
 */
package com.elvolin.cursedspeechvfx.mixin;

import com.elvolin.cursedspeechvfx.network.CursedSpeechVFXNetwork;

import net.mcreator.jujutsucraft.procedures.EffectCursedSpeech1Procedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechBlastAwayProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into EffectCursedSpeechBlastAwayProcedure.execute() to cancel the
 * mod's handling and instead:
 * 1. Run EffectCursedSpeech1Procedure
 * 2. Apply slowness (amplifier 10) for 20 ticks
 * 3. Set NBT timers that drive the Blast Away VFX (handled by BlastAwayTimerMixin)
 * 4. Play the impact sounds
 */
@Mixin(value = EffectCursedSpeechBlastAwayProcedure.class, remap = false)
public abstract class BlastAwayVFXMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void cursedspeechvfx$blastAwayVFX(Entity entity, Entity entityiterator, CallbackInfo ci) {
        // With a missing entity it returns before cancelling, so the original procedure still runs
        // for that call.
        if (entity == null || entityiterator == null) return;

        ci.cancel();

        // 1. Run the mod's base cursed speech effect
        EffectCursedSpeech1Procedure.execute(entity, entityiterator);

        // 2. Slowness (amplifier 10) for 20 ticks
        if (entityiterator instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
            // Twenty ticks at amplifier 10, with the ambient flag and visible particles both off.
            _entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 10, false, false));
        }

        // === BLAST AWAY VFX ===
        double x = entityiterator.m_20185_();
        double y = entityiterator.m_20186_();
        double z = entityiterator.m_20189_();
        // Center of the target's height, e.g. y 64 and height 1.8 give midY 64.9.
        double midY = y + entityiterator.m_20206_() * 0.5;

        // Direction from caster to target
        Vec3 blastDir = entityiterator.m_20182_()
            .m_82546_(entity.m_20182_()).m_82541_();

        CompoundTag targetTag = entityiterator.getPersistentData();
        // 15 ticks (0.75s) total
        targetTag.m_128405_("CSVFX_BlastTimer", 0);
        // Timer 0 with duration 15 makes BlastAwayTimerMixin emit on timer values 0 through 15,
        // then clear all Blast keys when it reads 16.
        targetTag.m_128405_("CSVFX_BlastDuration", 15);
        targetTag.m_128347_("CSVFX_BlastX", x);
        targetTag.m_128347_("CSVFX_BlastY", y);
        targetTag.m_128347_("CSVFX_BlastZ", z);
        targetTag.m_128347_("CSVFX_BlastMidY", midY);
        // Only the horizontal parts of the unit direction are stored.
        targetTag.m_128347_("CSVFX_BlastDirX", blastDir.f_82479_);
        targetTag.m_128347_("CSVFX_BlastDirZ", blastDir.f_82481_);

        // Screen shake for the target
        targetTag.m_128405_("CSVFX_ScreenShake", 12);
        targetTag.m_128347_("CSVFX_ScreenShakeIntensity", 1.0);
        CursedSpeechVFXNetwork.sendScreenShake(entityiterator);


        // A null player in the sound calls plays them for every nearby player, including the
        // target.
        if (entityiterator.m_9236_() instanceof ServerLevel _level) {
            // Impact sounds
            _level.m_6263_(null, x, midY, z,
                SoundEvents.f_11913_, SoundSource.HOSTILE, 2.5F, 1.2F);
            _level.m_6263_(null, x, midY, z,
                SoundEvents.f_11928_, SoundSource.HOSTILE, 2.0F, 0.8F);
        }

    }
}
