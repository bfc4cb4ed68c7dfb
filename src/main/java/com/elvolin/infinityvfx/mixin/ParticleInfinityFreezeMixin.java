package com.elvolin.infinityvfx.mixin;

import com.elvolin.infinityvfx.InfinityVFXHelper;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Slows and freezes client-side particles approaching an Infinity user.
 *
 * Distances are measured from the user's center:
 *   - INNER BOUNDARY (1.25 blocks from center): full stop
 *   - OUTER BOUNDARY (2.80 blocks from center): no slowing beyond this
 *
 * In between, the entity deceleration tiers are applied with the distance
 * shifted by 0.3 blocks.
 */
@Mixin(Particle.class)
public abstract class ParticleInfinityFreezeMixin {

    @Shadow private double f_107215_; // xd – client-side particle velocity X
    @Shadow private double f_107216_; // yd
    @Shadow private double f_107217_; // zd
    @Shadow private double f_107212_; // x  – client-side particle position X
    @Shadow private double f_107213_; // y
    @Shadow private double f_107214_; // z

    @Unique
    private static final double CENTER_INNER = 1.25; // Full stop inside this distance
    @Unique
    private static final double CENTER_OUTER = 2.8;  // Slowing starts inside this distance


    @Unique
    private static double getVelocityFactor(double dist) {
        if (dist <= CENTER_INNER) return 0.0;
        if (dist >= CENTER_OUTER) return 1.0;

        // Shift the center distance by 0.3 to approximate the surface distance
        double surfaceDist = dist - 0.30;

        // --- PIECEWISE LINEAR INFINITY SCALING (Identical to Entity Logic) ---
        if (surfaceDist <= 1.5)
            // 0.95 to 1.5: from complete stop up to 0.2
            return 0.0 + 0.2 * ((surfaceDist - 0.95) / 0.55);
        if (surfaceDist <= 2.0)
            // 1.5 to 2.0: from 0.2 to 0.5
            return 0.2 + 0.3 * ((surfaceDist - 1.5) / 0.5);
        // 2.0 to 2.5: from 0.5 up to 0.95
        return 0.5 + (0.95 - 0.5) * ((surfaceDist - 2.0) / 0.5);
    }

    // Intercept client-side particle tick (client only, never touches server state)
    @Inject(method = "m_5989_", at = @At("HEAD"))
    private void infinityvfx$freezeParticleInZone(CallbackInfo ci) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        List<Vec3> infinityUsers = InfinityVFXHelper.getInfinityUserPositions(
                f_107212_, f_107213_, f_107214_, CENTER_OUTER + 1.0);

        if (infinityUsers.isEmpty()) return;

        // 1. Find the closest Infinity user to the particle
        Vec3 closestCenter = null;
        double closestDist = Double.MAX_VALUE;

        for (Vec3 center : infinityUsers) {
            double dx = f_107212_ - center.f_82479_;
            double dy = f_107213_ - center.f_82480_;
            double dz = f_107214_ - center.f_82481_;
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (dist < closestDist) {
                closestDist = dist;
                closestCenter = center;
            }
        }

        if (closestDist > CENTER_OUTER || closestCenter == null) {
            return;
        }

        // 2. Trajectory verification (dot product to verify if it's moving toward the user)
        double dirX = f_107212_ - closestCenter.f_82479_;
        double dirY = f_107213_ - closestCenter.f_82480_;
        double dirZ = f_107214_ - closestCenter.f_82481_;
        double dot = f_107215_ * dirX + f_107216_ * dirY + f_107217_ * dirZ;
        
        // If dot > 0.0, it means it's moving away/going out of the field, ignore it!
        if (dot > 0.0) {
            return;
        }

        // 3. Scale the particle velocity
        double factor = getVelocityFactor(closestDist);
        f_107215_ *= factor;
        f_107216_ *= factor;
        f_107217_ *= factor;
    }
}
