/*
 * Holds the client-side state for one impact effect at a time and derives each visual value from
 * the wall-clock milliseconds since the last trigger. A fresh trigger restarts the timeline.
 * update must run regularly so that the active flag clears once the duration passes. The event
 * handlers read frameIndex, showTitle, shakeOffsetPx and inHitstop from this shared static state.
 */
package com.elvolin.blackflashvfx.client;

import com.elvolin.blackflashvfx.BlackFlashVfx;
import com.elvolin.blackflashvfx.init.BlackFlashSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BlackFlashEffect {
    // Timing/config
    public static final long DURATION_MS = 700;
    public static final int FRAME_COUNT = 12;
    /**
     * Integer division gives 58, so the twelfth frame starts at 638 ms and is held until update
     * clears the effect after 700 ms.
     */
    public static final long FRAME_MS = DURATION_MS / FRAME_COUNT; // ~58ms

    public static final long SHAKE_MS = 420;
    public static final float SHAKE_MAG = 0.12f;
    public static final float SHAKE_PX = 26f; // overlay shake

    public static final long HITSTOP_TICKS = 5; // 0.25s

    public static final long TITLE_MS = 520; // duration to show title text

    // State
    private static boolean active = false;
    private static long startMs = 0L;
    private static Vec3 pos = Vec3.f_82478_;
    private static long hitstopUntilTick = 0L;

    public static void trigger(Vec3 position) {
        // When the server rule is off nothing changes, so an effect that is already running keeps
        // its old start time.
        if (!BlackFlashClientRule.enabled()) return;
        pos = position;
        startMs = System.currentTimeMillis();
        active = true;

        // Sounds via client level
        var mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        if (level != null) {
            // Hit-stop is counted in game ticks, not milliseconds: triggered at tick 1000 it
            // covers ticks 1000 to 1004. Without a client level it keeps its previous value and no
            // sound plays.
            hitstopUntilTick = level.m_46467_() + HITSTOP_TICKS;
            if (BlackFlashSounds.IMPACT.isPresent()) {
                level.m_7785_(position.f_82479_, position.f_82480_, position.f_82481_, BlackFlashSounds.IMPACT.get(), SoundSource.MASTER, 1.0F, 1.0F, false);
            }
            if (BlackFlashSounds.WHOOSH.isPresent()) {
                level.m_7785_(position.f_82479_, position.f_82480_, position.f_82481_, BlackFlashSounds.WHOOSH.get(), SoundSource.MASTER, 0.6F, 1.0F, false);
            }
        }
    }

    public static boolean isActive() { return active; }
    public static long elapsed() { return System.currentTimeMillis() - startMs; }
    public static int frameIndex() {
        int idx = (int) (elapsed() / FRAME_MS);
        // The clamp keeps early or late reads within impact_01 to impact_12; at 300 ms, 300/58
        // gives index 5, which is impact_06.
        return Math.max(0, Math.min(idx, FRAME_COUNT - 1));
    }
    public static boolean showTitle() { return elapsed() < TITLE_MS; }

    public static boolean inHitstop(long gameTime) {
        return gameTime < hitstopUntilTick;
    }

    public static int shakeOffsetPx() {
        long el = elapsed();
        if (!isActive() || el >= SHAKE_MS) return 0;
        // Linear fade to zero: at 210 ms k is 0.5, which gives 13 px.
        float k = 1.0f - (el / (float) SHAKE_MS);
        return (int) (SHAKE_PX * k);
    }

    public static void update() {
        if (!active) return;
        // The test is strictly greater, so the effect is still active at exactly 700 ms.
        if (elapsed() > DURATION_MS) {
            active = false;
        }
    }

    // Utility to check if a texture exists to avoid red/missing; we no-op if absent
    public static boolean resourceExists(String path) {
        ResourceLocation rl = new ResourceLocation(BlackFlashVfx.MOD_ID, path);
        return Minecraft.m_91087_().m_91098_().m_213713_(rl).isPresent();
    }

    public static ResourceLocation frameLocation(int idx) {
        // Index 0 maps to impact_01.png through the two-digit zero-padded number.
        return new ResourceLocation(BlackFlashVfx.MOD_ID,
                "textures/impact/impact_" + String.format("%02d", idx + 1) + ".png");
    }

    public static ResourceLocation titleLocation() {
        return new ResourceLocation(BlackFlashVfx.MOD_ID,
                "textures/title/black_flash_title.png");
    }
}
