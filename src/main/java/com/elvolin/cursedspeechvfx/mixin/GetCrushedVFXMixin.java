/*
 * Replaces the get-crushed effect of cursed speech. For non-null entities it cancels the original
 * body and runs, in order, the shared cursed speech effect, a start sound, up to three
 * Effect1Procedure calls and brief slowness. It then writes the crush keys that
 * GetCrushedTimerMixin animates and screen-shake keys before calling CursedSpeechVFXNetwork.
 * Position and mid-body height are captured before the hits, so the animation stays where the
 * target stood. If the target is no longer alive, two pehkui scale commands shrink its height.
 */
package com.elvolin.cursedspeechvfx.mixin;

import com.elvolin.cursedspeechvfx.network.CursedSpeechVFXNetwork;

import net.mcreator.jujutsucraft.procedures.Effect1Procedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeech1Procedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechGetCrushedProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * EffectCursedSpeechGetCrushedProcedure の本体を完全にキャンセルし、VFX付きの実装に置き換える。
 *
 * - EffectCursedSpeech1Procedure.execute
 * - 圧縮開始音
 * - Effect1Procedure を最大3回実行
 * - slow 10 を付与
 * - GetCrushedTimer を NBT に設定 → GetCrushedTimerMixin 側が演出を進行
 * - 画面揺らしを NBT に設定
 * - 死亡した対象は pehkui コマンドで縮める
 */
@Mixin(value = EffectCursedSpeechGetCrushedProcedure.class, remap = false)
public abstract class GetCrushedVFXMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void cursedspeechvfx$getCrushedVFX(LevelAccessor world, Entity entity, Entity entityiterator, CallbackInfo ci) {
        // A null argument returns before cancelling, so the original procedure then runs as is.
        if (entity == null || entityiterator == null) return;
        ci.cancel();

        EffectCursedSpeech1Procedure.execute(entity, entityiterator);

        double x = entityiterator.m_20185_();
        double y = entityiterator.m_20186_();
        double z = entityiterator.m_20189_();
        double bodyH = entityiterator.m_20206_();
        // midY sits half the body height above the feet. For example, a target at y 64 with height
        // 1.8 gives 64.9, where the falling disc ends.
        double midY = y + bodyH * 0.5;

        // 圧縮開始音
        if (world instanceof ServerLevel level) {
            // The sound plays only when the world is a ServerLevel; the later steps still run
            // otherwise.
            level.m_6263_(null, x, midY, z,
                SoundEvents.f_11668_, SoundSource.HOSTILE, 4.0F, 0.5F);
        }

        // Effect1 x3
        for (int i = 0; i < 3; i++) {
            Effect1Procedure.execute(world, entity, entityiterator);
            // The loop stops after any hit that leaves the target not alive, so only a target that
            // stays alive gets all three calls.
            if (!entityiterator.m_6084_()) break; // 既に死亡/消滅していたら打ち切り
        }

        if (entityiterator instanceof LivingEntity livingTarget && !livingTarget.m_9236_().m_5776_()) {
            // Gives 20 ticks of slowness at amplifier 10, only on the server side.
            livingTarget.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 10, false, false));
        }

        // ── タイマー起動 (GetCrushedTimerMixin が進行) ──
        CompoundTag targetTag = entityiterator.getPersistentData();
        // Starting at 0 with duration 15 animates ticks 0 to 11 and cleans up when the timer reads
        // 16.
        targetTag.m_128405_("CSVFX_CrushTimer", 0);
        targetTag.m_128405_("CSVFX_CrushDuration", 15);
        targetTag.m_128347_("CSVFX_CrushX", x);
        targetTag.m_128347_("CSVFX_CrushY", y);
        targetTag.m_128347_("CSVFX_CrushZ", z);
        targetTag.m_128347_("CSVFX_CrushMidY", midY);

        // ── 画面揺らし ──
        targetTag.m_128405_("CSVFX_ScreenShake", 15);
        // ScreenShakeMixin reads these same key names from the local player's data and counts the
        // 15 down once per game tick, scaling the offset by 1.2. sendScreenShake is called for the
        // target only after both keys are set.
        targetTag.m_128347_("CSVFX_ScreenShakeIntensity", 1.2);
        CursedSpeechVFXNetwork.sendScreenShake(entityiterator);

        // ── 死亡した対象の高さを pehkui で縮める ──
        if (!entityiterator.m_6084_() && !entityiterator.m_9236_().m_5776_() && entityiterator.m_20194_() != null) {
            entityiterator.m_20194_().m_129892_().m_230957_(
                    entityiterator.m_20194_().m_129893_()
                            .m_81329_(entityiterator).m_81325_(4),
                    "scale delay set pehkui:height 1 @s");
            entityiterator.m_20194_().m_129892_().m_230957_(
                    entityiterator.m_20194_().m_129893_()
                            .m_81329_(entityiterator).m_81325_(4),
                    "scale set pehkui:height 0.01 @s");
        }
    }
}
