/*
 * Forge client event handlers turn the BlackFlashEffect state into what the player sees and feels.
 * Each client tick first advances the effect's lifetime. Then, during the hit-stop window, it
 * cancels the horizontal motion of the local player and nearby entities. Camera setup adds random
 * pitch, yaw and roll jitter that fades out over the shake time. The GUI overlay draws the current
 * impact frame across the screen and a title image, both offset by the same random pixel shake.
 */
package com.elvolin.blackflashvfx.client;

import com.elvolin.blackflashvfx.BlackFlashVfx;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BlackFlashVfx.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BlackFlashEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent ev) {
        // Running only in the START phase keeps this to once per tick; update comes first so that
        // an effect past its duration no longer freezes motion.
        if (ev.phase != TickEvent.Phase.START) return;
        BlackFlashEffect.update();
        // Hit stop: zero out horizontal motion for the player and nearby entities
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;
        if (BlackFlashEffect.isActive() && BlackFlashEffect.inHitstop(level.m_46467_())) {
            // Freeze player
            mc.f_91074_.m_20334_(0, mc.f_91074_.m_20184_().f_82480_, 0);
            // Freeze nearby entities (best-effort, client side only)
            AABB box = mc.f_91074_.m_20191_().m_82400_(8.0);
            // The box is built from the player's bounding box with 8.0. The player is passed as
            // the entity to leave out, and the check below skips it again.
            for (Entity e : level.m_45933_(mc.f_91074_, box)) {
                if (e == mc.f_91074_) continue;
                e.m_20334_(0, e.m_20184_().f_82480_, 0);
            }
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles ev) {
        if (!BlackFlashEffect.isActive()) return;
        long el = BlackFlashEffect.elapsed();
        if (el >= BlackFlashEffect.SHAKE_MS) return;
        // This uses the same linear fade as the overlay: at 0 ms each angle moves by up to ±0.12,
        // at 210 ms by up to ±0.06, and after 420 ms not at all.
        float k = 1.0f - (el / (float) BlackFlashEffect.SHAKE_MS);
        float mag = BlackFlashEffect.SHAKE_MAG * k;
        ev.setPitch(ev.getPitch() + (float) (Math.random() - 0.5) * 2.0f * mag);
        ev.setYaw(ev.getYaw() + (float) (Math.random() - 0.5) * 2.0f * mag);
        ev.setRoll(ev.getRoll() + (float) (Math.random() - 0.5) * 2.0f * mag);
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiEvent.Post ev) {
        if (!BlackFlashEffect.isActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics gg = ev.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        int shake = BlackFlashEffect.shakeOffsetPx();
        // New random offsets within ±shake pixels are drawn for every rendered frame; both images
        // share them, so they move together.
        int ox = (int)((Math.random() - 0.5) * 2 * shake);
        int oy = (int)((Math.random() - 0.5) * 2 * shake);

        int idx = BlackFlashEffect.frameIndex();
        ResourceLocation frame = BlackFlashEffect.frameLocation(idx);

        // Guard against missing textures
        String framePath = "textures/impact/impact_" + String.format("%02d", idx + 1) + ".png";
        if (BlackFlashEffect.resourceExists(framePath)) {
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, frame);
            RenderSystem.enableBlend();
            // Draws a centred square using the larger screen side. On a 480×270 screen, side is
            // 480, dx is 0 and dy is -105, so the top and bottom are cropped rather than the image
            // being stretched.
            int side = Math.max(sw, sh);
            int dx = (sw - side) / 2 + ox;
            int dy = (sh - side) / 2 + oy;
            gg.m_280163_(frame, dx, dy, 0.0F, 0.0F, side, side, side, side);
            RenderSystem.disableBlend();
        }

        // Title text overlay (if image exists); skipped if missing
        if (BlackFlashEffect.showTitle() && BlackFlashEffect.resourceExists("textures/title/black_flash_title.png")) {
            ResourceLocation title = BlackFlashEffect.titleLocation();
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderTexture(0, title);
            RenderSystem.enableBlend();
            // The title is 60% of the screen width with a 4:1 aspect, placed a quarter of the way
            // down; on 480×270 it is 288×72 at (96, 67) before shake.
            int tw = (int) (sw * 0.6);
            int th = (int) (tw * 0.25);
            int tx = (sw - tw) / 2 + ox;
            int ty = (int) (sh * 0.25) + oy;
            gg.m_280163_(title, tx, ty, 0.0F, 0.0F, tw, th, tw, th);
            RenderSystem.disableBlend();
        }
    }
}
