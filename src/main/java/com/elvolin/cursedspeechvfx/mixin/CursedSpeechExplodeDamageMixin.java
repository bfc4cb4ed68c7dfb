/*
 * Runs at the head of the cursed speech procedure and acts only when the entity's stored skill
 * value is exactly 305. It zeroes the Damage and knockback entries and stores a fixed 42.0 under
 * CSVFX_RealDamage. The explode mixin later reads that key from the caster. The injection never
 * cancels, so the original body always runs afterward with the changed values.
 */
package com.elvolin.cursedspeechvfx.mixin;

import net.mcreator.jujutsucraft.procedures.CursedSpeechProcedure;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * skill 305 の CursedSpeechProcedure 実行時に即時ダメージを無効化する。
 *
 * Damage/knockback をゼロ化し、爆発ダメージ用の値を CSVFX_RealDamage に保存する。
 */
@Mixin(value = CursedSpeechProcedure.class, remap = false)
public abstract class CursedSpeechExplodeDamageMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("CursedSpeechVFX");

    @Inject(method = "execute", at = @At("HEAD"))
    private static void cursedspeechvfx$delayExplodeDamage(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // A null entity leaves the procedure untouched, since nothing here cancels it.
        if (entity == null) return;
        CompoundTag tag = entity.getPersistentData();

        double skill = tag.m_128459_("skill");
        // This is an exact double comparison, so any other skill value skips every change below.
        if (skill != 305.0) return;

        // 遅延発動させるダメージ量
        double realDamage = 42.0;

        // 即時ダメージをゼロ化 (遅延発動させるので即死しないように)
        tag.m_128347_("Damage", 0.0);
        // Both entries are written as 0.0 before the original body reads them, so that body runs
        // with no immediate damage or push.
        tag.m_128347_("knockback", 0.0);

        // RealDamage を遅延発動用に別NBTキーへ退避
        tag.m_128347_("CSVFX_RealDamage", realDamage);
    }
}
