/*
 * Replaces the explode effect of cursed speech with a delayed version. At the head of execute it
 * marks the target (entityiterator) with a 15-tick timer, the caster's UUID and a pending damage
 * amount, then runs EffectCursedSpeech1Procedure and cancels the original body. The damage comes
 * from the caster's CSVFX_RealDamage key written by the damage mixin, and falls back to 42.0. This
 * mixin only writes these keys and never reads back or decrements the timer.
 */
package com.elvolin.cursedspeechvfx.mixin;

import net.mcreator.jujutsucraft.procedures.EffectCursedSpeech1Procedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechExplodeProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * EffectCursedSpeechExplodeProcedure の爆死パートを遅延発動させる。
 *
 * - 対象の移動を止めてスローを付与
 * - 15tickのタイマー、caster UUID、遅延ダメージ量を対象の NBT に設定
 * - EffectCursedSpeech1Procedure を実行して本体の処理はキャンセル
 */
@Mixin(value = EffectCursedSpeechExplodeProcedure.class, remap = false)
public abstract class CursedSpeechExplodeMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("CursedSpeechVFX");

    /**
     * The same value seeds CSVFX_Timer and records the full length in CSVFX_Duration.
     */
    private static final int GLOW_DURATION = 15;

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void cursedspeechvfx$delayedExplode(LevelAccessor world, Entity entity, Entity entityiterator, CallbackInfo ci) {
        // With either entity null, the method returns without cancelling, so the original explode
        // body runs unchanged.
        if (entity == null || entityiterator == null) return;

        // 既にマーク済の対象はスキップ (多重呼び出し防止)
        CompoundTag targetTag = entityiterator.getPersistentData();
        // A target whose timer is still positive is already pending. Cancelling here stops both
        // the original explosion and a second marking, so repeated calls don't reset the timer or
        // overwrite the caster. A timer of 0 or below lets the target be marked again.
        if (targetTag.m_128441_("CSVFX_Timer") && targetTag.m_128451_("CSVFX_Timer") > 0) {
            ci.cancel();
            return;
        }

        LOGGER.info("CursedSpeechVFX: Starting delayed explode on {}", entityiterator.m_7755_().getString());

        // 移動を停止
        entityiterator.m_20256_(new Vec3(0, 0, 0));

        // 遅延発動の間はスロー 255 で拘束
        if (entityiterator instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_()) {
            // Gives 20 ticks of slowness at amplifier 255 with both flags false, only on the
            // server side. It lasts 5 ticks longer than the 15-tick timer.
            livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 255, false, false));
        }

        // タイマーを NBT に設定
        targetTag.m_128405_("CSVFX_Timer", GLOW_DURATION);
        targetTag.m_128405_("CSVFX_Duration", GLOW_DURATION);
        // The UUID is split into its high and low 64-bit halves; a reader rebuilds it with new
        // UUID(most, least).
        targetTag.m_128356_("CSVFX_CasterMost", entity.m_20148_().getMostSignificantBits());
        targetTag.m_128356_("CSVFX_CasterLeast", entity.m_20148_().getLeastSignificantBits());

        // RealDamage (遅延発動時のダメージ量) を保存
        double realDamage = 42.0; // デフォルト
        CompoundTag casterTag = entity.getPersistentData();
        if (casterTag.m_128441_("CSVFX_RealDamage")) {
            realDamage = casterTag.m_128459_("CSVFX_RealDamage");
        }
        // Either path gives 42.0 today: the damage mixin writes 42.0, and without the key the
        // default is also 42.0.
        targetTag.m_128347_("CSVFX_PendingDamage", realDamage);

        // ダメージ源として caster UUID を保存
        targetTag.m_128356_("CSVFX_DmgSrcMost", entity.m_20148_().getMostSignificantBits());
        // The caster UUID is written a second time under separate damage-source keys.
        targetTag.m_128356_("CSVFX_DmgSrcLeast", entity.m_20148_().getLeastSignificantBits());

        // Runs the shared cursed speech effect with caster and target before the original body is
        // cancelled.
        EffectCursedSpeech1Procedure.execute(entity, entityiterator);

        // 本体の爆発ロジックは CANCEL
        ci.cancel();
    }
}
