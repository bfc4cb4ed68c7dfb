/*
 * Detects living entities that count as Infinity users and searches for them around an entity, a
 * point in the client world, or the client's f_91075_. Each search builds an axis-aligned cube of
 * half-width radius or range, lists LivingEntity instances inside it via m_45976_, and filters
 * them through hasInfinityActive. That check reads the INFINITY_EFFECT resolved once at class
 * load.
 */
package com.elvolin.infinityvfx;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class InfinityVFXHelper {

    // Resolve the Infinity effect once and cache it.
    // Stays null if it cannot be resolved.
    private static final MobEffect INFINITY_EFFECT;
    static {
        MobEffect e = null;
        // An Exception from the lookup leaves e null instead of aborting class initialisation, so
        // every reader must handle a null effect.
        try { e = JujutsucraftModMobEffects.INFINITY_EFFECT.get(); } catch (Exception ignored) {}
        INFINITY_EFFECT = e;
    }

    private InfinityVFXHelper() {}

    public static boolean hasInfinityActive(LivingEntity entity) {
        // Check the status effect
        if (INFINITY_EFFECT != null && entity.m_21023_(INFINITY_EFFECT)) return true;
        // Fallback: persistent data flag 'infinity'
        try {
            // Reached when the effect is null or not on the entity; a false flag or a thrown
            // exception both yield false.
            if (!entity.getPersistentData().m_128471_("infinity")) return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isNearInfinityUser(LivingEntity entity, double radius) {
        // The persistent-flag fallback in hasInfinityActive is never reached here, because an
        // unresolved effect returns false first.
        if (INFINITY_EFFECT == null) return false; // cannot function without the effect
        double ex = entity.m_20185_();
        double ey = entity.m_20186_() + entity.m_20206_() * 0.5;
        double ez = entity.m_20189_();
        AABB searchBox = new AABB(ex - radius, ey - radius, ez - radius, ex + radius, ey + radius, ez + radius);
        for (LivingEntity nearby : entity.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            // The searching entity is skipped so its own Infinity never counts as a neighbour.
            if (nearby == entity) continue;
            if (!hasInfinityActive(nearby)) continue;
            double dx = nearby.m_20185_() - ex;
            double dy = (nearby.m_20186_() + nearby.m_20206_() * 0.5) - ey;
            double dz = nearby.m_20189_() - ez;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // Half of m_20205_ is subtracted from the midpoint distance, so radius 3, a distance
            // of 3.4 and m_20205_ 0.8 give 3.0, which passes; candidates must still intersect the
            // cube.
            double surfaceDist = dist - nearby.m_20205_() * 0.5;
            if (surfaceDist <= radius) return true;
        }
        return false;
    }

    public static List<Vec3> getInfinityUserPositions(double x, double y, double z, double range) {
        Minecraft mc = Minecraft.m_91087_();
        List<Vec3> result = new ArrayList<>();
        // With no client world an empty list is returned, never null.
        if (mc.f_91073_ == null) return result;
        AABB searchBox = new AABB(x - range, y - range, z - range, x + range, y + range, z + range);
        for (LivingEntity entity : mc.f_91073_.m_45976_(LivingEntity.class, searchBox)) {
            if (!hasInfinityActive(entity)) continue;
            double cx = entity.m_20185_();
            // Adding half of m_20206_ matches the midpoint used by isNearInfinityUser.
            double cy = entity.m_20186_() + entity.m_20206_() * 0.5;
            double cz = entity.m_20189_();
            result.add(new Vec3(cx, cy, cz));
        }
        return result;
    }

    public static List<LivingEntity> getInfinityUsersInRange(double range) {
        Minecraft mc = Minecraft.m_91087_();
        List<LivingEntity> result = new ArrayList<>();
        // The box centres on f_91075_'s raw coordinates, without the vertical midpoint offset used
        // elsewhere.
        if (mc.f_91073_ == null || mc.f_91075_ == null) return result;
        double cx = mc.f_91075_.m_20185_();
        double cy = mc.f_91075_.m_20186_();
        double cz = mc.f_91075_.m_20189_();
        AABB searchBox = new AABB(cx - range, cy - range, cz - range, cx + range, cy + range, cz + range);
        for (LivingEntity entity : mc.f_91073_.m_45976_(LivingEntity.class, searchBox)) {
            // Every match inside the cube is kept, with no spherical distance check.
            if (hasInfinityActive(entity)) result.add(entity);
        }
        return result;
    }
}
