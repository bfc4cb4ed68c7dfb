/*
 * Client-only listener that narrows the field of view while the local player holds the effect
 * named by DOMAIN_EXPANSION_RL and passes GojoCheck.isGojo. On each FOV computation it stores the
 * first m_46467_ reading per player UUID, turns the elapsed ticks into seconds, and moves the
 * modifier linearly from 1.0 toward ZOOM_FOV / 70 over ZOOM_DURATION. After that time the player
 * is marked finished and the event is left as it is. Both maps are cleared when the effect ends or
 * the check fails, so the next activation zooms again.
 */
package com.elvolin.voidbeams.handler;

import com.elvolin.voidbeams.config.VoidBeamsConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DomainFOVHandler {

    private DomainFOVHandler() {}

    private static final ResourceLocation DOMAIN_EXPANSION_RL = new ResourceLocation("jujutsucraft:domain_expansion");

    /**
     * An entry exists only from the first qualifying call until the effect ends or the check
     * fails.
     */
    private static final Map<UUID, Long> DOMAIN_START_CLIENT = new HashMap<>();
    /**
     * Only ever stores true; a missing entry means the zoom has not yet completed.
     */
    private static final Map<UUID, Boolean> ZOOM_FINISHED = new HashMap<>();

    @SubscribeEvent
    public static void onComputeFovModifier(ComputeFovModifierEvent event) {
        if (!VoidBeamsConfig.ZOOM_ENABLED.get()) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        // Check if player has domain expansion effect
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_RL);
        // With no effect registered under this id, the handler changes nothing, not even the maps.
        if (effect == null) {
            return;
        }
        
        // Dropping both entries here lets a later domain start a fresh zoom from the beginning.
        if (!player.m_21023_(effect)) {
            DOMAIN_START_CLIENT.remove(player.m_20148_());
            ZOOM_FINISHED.remove(player.m_20148_());
            return;
        }
        
        // Only activate FOV zoom for Gojo
        if (!GojoCheck.isGojo(player)) {
            DOMAIN_START_CLIENT.remove(player.m_20148_());
            ZOOM_FINISHED.remove(player.m_20148_());
            return;
        }

        // If zoom already finished, use normal FOV
        if (ZOOM_FINISHED.containsKey(player.m_20148_()) && ZOOM_FINISHED.get(player.m_20148_())) {
            return;
        }

        // Track domain start time (client-side)
        if (!DOMAIN_START_CLIENT.containsKey(player.m_20148_())) {
            // Stored on the first qualifying call, so elapsed time is 0 then and the modifier
            // starts at 1.0.
            DOMAIN_START_CLIENT.put(player.m_20148_(), player.m_9236_().m_46467_());
        }

        long elapsedTicks = player.m_9236_().m_46467_() - DOMAIN_START_CLIENT.get(player.m_20148_());
        double elapsedSeconds = elapsedTicks / 20.0;
        double zoomDuration = VoidBeamsConfig.ZOOM_DURATION.get();
        
        // If zoom finished, mark it and stop
        if (elapsedSeconds >= zoomDuration) {
            // Once marked, later calls return at the finished check above and never reach the
            // interpolation again.
            ZOOM_FINISHED.put(player.m_20148_(), true);
            return;
        }
        
        // Calculate progress and interpolate FOV
        double progress = elapsedSeconds / zoomDuration;
        // The base is a constant, not read from the game options, and the resulting ratio replaces
        // the event's own modifier.
        double normalFov = 70.0; // Default FOV
        double targetZoomFov = VoidBeamsConfig.ZOOM_FOV.get();
        double newFov = normalFov - (normalFov - targetZoomFov) * progress;
        event.setNewFovModifier((float)(newFov / normalFov));
    }
}
