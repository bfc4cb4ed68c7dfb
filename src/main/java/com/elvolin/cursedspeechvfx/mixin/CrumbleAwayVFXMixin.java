package com.elvolin.cursedspeechvfx.mixin;

import com.elvolin.cursedspeechvfx.network.CursedSpeechVFXNetwork;

import net.mcreator.jujutsucraft.procedures.EffectCursedSpeech1Procedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechCrumbleAwayProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into EffectCursedSpeechCrumbleAwayProcedure.execute() to cancel the
 * mod's handling and instead:
 * 1. Run EffectCursedSpeech1Procedure
 * 2. Apply slowness (amplifier 10) for 20 ticks
 * 3. Push the target down and set its fall distance
 * 4. Set screen shake tags on the target
 * 5. Set NBT timers that drive the crumble VFX (handled by CrumbleAwayTimerMixin)
 * 6. Squash a dead target's height with Pehkui commands
 */
@Mixin(value = EffectCursedSpeechCrumbleAwayProcedure.class, remap = false)
public abstract class CrumbleAwayVFXMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void cursedspeechvfx$crumbleAwayVFX(LevelAccessor world, Entity entity, Entity entityiterator, CallbackInfo ci) {
        if (entity == null || entityiterator == null) return;

        ci.cancel();

        // 1. Run the mod's base cursed speech effect
        EffectCursedSpeech1Procedure.execute(entity, entityiterator);

        double x = entityiterator.m_20185_();
        double y = entityiterator.m_20186_();
        double z = entityiterator.m_20189_();

        // Slowness (amplifier 10) for 20 ticks (1 second)
        if (entityiterator instanceof LivingEntity _entity && !_entity.m_9236_().m_5776_()) {
            _entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 10, false, false));
        }

        // Push the target straight down; fall distance grows with the caster's slowness level
        entityiterator.m_20256_(new Vec3(0.0, -2.0, 0.0));
        int slownessLvl = 0;
        if (entity instanceof LivingEntity _livEnt && _livEnt.m_21023_(MobEffects.f_19597_))
            slownessLvl = _livEnt.m_21124_(MobEffects.f_19597_).m_19564_();
        entityiterator.f_19789_ = 10 + slownessLvl * 2;

        CompoundTag targetTag = entityiterator.getPersistentData();

        // Screen shake for the target
        targetTag.m_128405_("CSVFX_ScreenShake", 20);
        targetTag.m_128347_("CSVFX_ScreenShakeIntensity", 1.5D);
        CursedSpeechVFXNetwork.sendScreenShake(entityiterator);

        targetTag.m_128405_("CSVFX_CrumbleTimer", 0);
        targetTag.m_128405_("CSVFX_CrumbleDuration", 20);
        targetTag.m_128347_("CSVFX_CrumbleX", x);
        targetTag.m_128347_("CSVFX_CrumbleY", y);
        targetTag.m_128347_("CSVFX_CrumbleZ", z);
        targetTag.m_128347_("CSVFX_CrumbleCasterMost", entity.m_20148_().getMostSignificantBits());
        targetTag.m_128347_("CSVFX_CrumbleCasterLeast", entity.m_20148_().getLeastSignificantBits());

        // Squash a dead target's height via Pehkui commands
        if (!entityiterator.m_6084_()
                && !entityiterator.m_9236_().m_5776_() && entityiterator.m_20194_() != null) {
            entityiterator.m_20194_().m_129892_().m_230957_(
                entityiterator.m_20194_().m_129893_().m_81329_(entityiterator).m_81325_(4),
                "scale delay set pehkui:height 1 @s"
            );
            entityiterator.m_20194_().m_129892_().m_230957_(
                entityiterator.m_20194_().m_129893_().m_81329_(entityiterator).m_81325_(4),
                "scale set pehkui:height 0.01 @s"
            );
        }

    }
}
