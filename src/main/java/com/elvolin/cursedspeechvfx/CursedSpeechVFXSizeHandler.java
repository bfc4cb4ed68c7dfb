package com.elvolin.cursedspeechvfx;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.EntityEvent;

/**
 * Handles EntityEvent.Size on the server: while a living entity's CSVFX_Timer tag
 * counts down, its size and eye height grow toward the peak scale.
 */
public class CursedSpeechVFXSizeHandler {

    private static final float MAX_SCALE_ADD = 0.8f; // peak scale = 1.8x

    public static void onEntitySize(EntityEvent.Size event) {
        Entity entity = event.getEntity();
        // The null check must come first, or the chained m_5776_() call would throw.
        if (entity.m_9236_() == null || entity.m_9236_().m_5776_()) return;
        if (!(entity instanceof LivingEntity)) return;

        CompoundTag tag = entity.getPersistentData();

        if (!tag.m_128441_("CSVFX_Timer")) return;
        int timer = tag.m_128451_("CSVFX_Timer");
        if (timer <= 0) return;

        // A missing CSVFX_Duration falls back to 15 ticks.
        int duration = tag.m_128441_("CSVFX_Duration") ? tag.m_128451_("CSVFX_Duration") : 15;

        // Progress rises from 0 toward 1 as the timer counts down and is squared, so growth starts
        // slowly. For example, with duration 15 and timer 5, progress ≈ 0.667, scaleAdd ≈ 0.356
        // and scale ≈ 1.36.
        float progress = 1f - (float) timer / duration;
        float scaleAdd = MAX_SCALE_ADD * progress * progress;
        float newScale = 1f + scaleAdd;

        // Scale bounding box
        EntityDimensions currentDims = event.getNewSize();
        // This scales getNewSize rather than a fresh size, so any earlier change made by other
        // handlers is scaled too.
        EntityDimensions scaledDims = currentDims.m_20388_(newScale);
        event.setNewSize(scaledDims);

        // Scale eye height
        event.setNewEyeHeight(event.getNewEyeHeight() * newScale);
    }
}
