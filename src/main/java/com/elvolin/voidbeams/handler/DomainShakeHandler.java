/*
 * Client-side camera shake tied to the presence of the two shrine entity types. A tick listener
 * scans the client level's entities once per tick, tracks shrine UUIDs in SEEN, and sets
 * domainOpen and shakeStartTick. The camera-angle listener reads those shared statics each frame
 * and adds sine and cosine offsets to yaw, pitch and roll. The amplitude holds at MAX_AMP, fades
 * linearly to SUSTAIN_AMP and stays there until no shrine remains.
 */
package com.elvolin.voidbeams.handler;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DomainShakeHandler {

    private DomainShakeHandler() {}

    // Malevolent shrine domain entities
    private static final ResourceLocation SHRINE_1 = new ResourceLocation("jujutsucraft:entity_malevolent_shrine");
    private static final ResourceLocation SHRINE_2 = new ResourceLocation("jujutsucraft:entity_malevolent_shrine_2");

    // Tracking
    private static final Set<UUID> SEEN = new HashSet<>();
    /**
     * -1 means no shake is running, and the camera listener returns early on any negative value.
     */
    private static long shakeStartTick = -1;
    private static boolean domainOpen = false;

    // Curve
    private static final float MAX_AMP = 0.10f;              // subtle start
    private static final float SUSTAIN_AMP = 0.02109375f;
    private static final long FULL_TICKS = 50; // 2.5s hold at full
    private static final long FADE_TICKS = 40; // 2s fade to sustain

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Handling only the END phase makes the scan run once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        // When either field is null the scan is skipped and the tracked state stays as it was.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        long now = mc.f_91073_.m_46467_();

        Set<UUID> stillPresent = new HashSet<>();
        boolean found = false;
        for (Entity e : mc.f_91073_.m_104735_()) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            // Entities whose type has no registry key are skipped.
            if (key == null) continue;
            if (key.equals(SHRINE_1) || key.equals(SHRINE_2)) {
                UUID id = e.m_20148_();
                stillPresent.add(id);
                found = true;
                
                // Set.add returns true only for an id not already tracked, so a new shrine that
                // appears while another is open restarts the curve at full amplitude.
                if (SEEN.add(id)) {
                    // first appearance of a shrine for this id -> restart shake
                    shakeStartTick = now;
                }
            }
        }
        // Dropping ids no longer found means a shrine that vanishes and later returns with the
        // same UUID counts as new again.
        SEEN.retainAll(stillPresent);

        // Start shake when domain appears, stop when it is gone
        if (found && !domainOpen) {
            // On the first tick a shrine is found, this branch and the SEEN branch both set
            // shakeStartTick to the same now value.
            domainOpen = true;
            shakeStartTick = now;
        } else if (!found && domainOpen) {
            domainOpen = false;
            shakeStartTick = -1;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        // onClientTick keeps these two in step, and either one alone stops the shake.
        if (shakeStartTick < 0 || !domainOpen) return;

        long now = mc.f_91073_.m_46467_();
        long elapsed = now - shakeStartTick;
        // Adding the partial tick lets t advance between ticks, so the offsets change every frame
        // instead of jumping once per tick.
        float t = elapsed + (float) event.getPartialTick();

        // Calculate intensity: hold, fade, then sustain
        float amp;
        if (t < FULL_TICKS) {
            amp = MAX_AMP;
        } else if (t < FULL_TICKS + FADE_TICKS) {
            // Example: t = 70 gives p = 0.5 and amp = 0.10 + (0.02109375 - 0.10) * 0.5 =
            // 0.060546875; from t = 90 on, amp stays 0.02109375.
            float p = (t - FULL_TICKS) / FADE_TICKS;
            // Linear fade toward the sustain level
            amp = MAX_AMP + (SUSTAIN_AMP - MAX_AMP) * p;
        } else {
            amp = SUSTAIN_AMP;
        }

        // With the current constants amp never drops below 0.02109375, so this exit matters only
        // if the constants are lowered.
        if (amp <= 0.001f) return;

        // Oscillate camera angles
        float yaw = event.getYaw() + (float) Math.sin(t * 1.8) * amp;
        float pitch = event.getPitch() + (float) Math.cos(t * 2.3) * amp * 0.8f;
        float roll = event.getRoll() + (float) Math.sin(t * 2.9) * amp * 0.1f; // minimal roll

        event.setYaw(yaw);
        event.setPitch(pitch);
        event.setRoll(roll);
    }
}
