/*
 * Shakes the client camera after each camera setup while the local player's persistent data holds
 * a positive CSVFX_ScreenShake count. Each frame, a random X and Y offset, scaled by
 * CSVFX_ScreenShakeIntensity and faded over the last ten ticks, is added to the shadowed position
 * field. The count drops by one per game tick, and once it reaches zero both keys are removed.
 */
package com.elvolin.cursedspeechvfx.mixin;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 画面揺らし VFX: NBT CSVFX_ScreenShake > 0 の間、カメラの位置を小刻みに揺らす。
 *
 * setup() の後に呼ばれ、ScreenShakeIntensity に応じたランダム揺らしを加えてタイマーを減らす。
 * position は @Shadow で直接書き換える。
 */
@Mixin(value = Camera.class, remap = false)
public abstract class ScreenShakeMixin {

    private static final Random RNG = new Random();
    /**
     * This is static, so it is shared by all camera instances. It holds the game time of the last
     * decrement, so several frames in one tick count down only once.
     */
    private static long lastShakeTick = -1;
    @Shadow private Vec3 position;

    /** Camera.setup() の RETURN 後にカメラ position を揺らす。 */
    @Inject(method = "m_167383_", at = @At("RETURN"))
    private void cursedspeechvfx$screenShake(Level level, LivingEntity entity, boolean detached, boolean thirdPersonReverse, float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        // There is no shake before a local player exists.
        if (mc.f_91074_ == null) return;

        CompoundTag tag = mc.f_91074_.getPersistentData();
        if (!tag.m_128441_("CSVFX_ScreenShake")) return;
        int timer = tag.m_128451_("CSVFX_ScreenShake");
        if (timer <= 0) {
            tag.m_128473_("CSVFX_ScreenShake");
            tag.m_128473_("CSVFX_ScreenShakeIntensity");
            return;
        }

        // Without an intensity key, the shake uses 1.0.
        double intensity = tag.m_128441_("CSVFX_ScreenShakeIntensity")
                ? tag.m_128459_("CSVFX_ScreenShakeIntensity") : 1.0;

        // fade: timer が 10 を下回ると揺れを徐々に小さく
        float fade = Math.min(timer / 10.0f, 1.0f);
        double shakeX = (RNG.nextDouble() - 0.5) * intensity * fade * 0.8;
        double shakeY = (RNG.nextDouble() - 0.5) * intensity * fade * 0.5;

        // Only X and Y are offset; Z is left as set up.
        this.position = this.position.m_82520_(shakeX, shakeY, 0);

        // タイマーはフレームではなくゲーム tick ごとに減らす
        if (level.m_46467_() != lastShakeTick) {
            lastShakeTick = level.m_46467_();
            tag.m_128405_("CSVFX_ScreenShake", timer - 1);
        }
    }
}
