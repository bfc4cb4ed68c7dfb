package com.elvolin.infinityvfx.mixin;

import com.elvolin.infinityvfx.InfinityVFXHelper;

import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While it is raining, spawns extra client-side rain particles in a ring
 * around each Infinity user within 64 blocks of the local player, creating
 * a "rain hits a wall around Infinity" effect.
 *
 * This is purely cosmetic and only runs client-side.
 */
@Mixin(LocalPlayer.class)
public abstract class RainInfinityMixin {

    @Unique
    private int infinityvfx$rainCooldown = 0;

    /**
     * Runs at the end of each local player tick, on the client only.
     */
    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void infinityvfx$spawnRainDrops(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        Level level = self.f_108545_; // clientLevel
        infinityvfx$rainCooldown++;
        // Drops come on every fourth tick, and the counter keeps running while it is not raining.
        if (infinityvfx$rainCooldown < 4) return;
        infinityvfx$rainCooldown = 0;
        if (!level.m_46471_()) return; // not raining

        // Users within 64 blocks of the local player.
        List<LivingEntity> infinityUsers = InfinityVFXHelper.getInfinityUsersInRange(64.0);
        if (infinityUsers.isEmpty()) return;

        //always use generic rain particle regardless of biome
        SimpleParticleType rainType = ParticleTypes.f_123803_;

        for (LivingEntity user : infinityUsers) {
            double px = user.m_20185_();
            double py = user.m_20186_();
            double pz = user.m_20189_();
            double height = user.m_20206_();

            // Spawn small number of drops in a ring around the user
            for (int i = 0; i < 2; i++) {
                double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
                // The ring runs 0.55 to 0.85 blocks from the user's position.
                double radius = 0.55 + level.f_46441_.m_188500_() * 0.30;
                double spawnX = px + Math.cos(angle) * radius;
                double spawnZ = pz + Math.sin(angle) * radius;
                // Drops are spread from the feet up to the top of the hitbox.
                double spawnY = py + level.f_46441_.m_188500_() * height;

                // Gentle downward velocity
                double vx = (level.f_46441_.m_188500_() - 0.5) * 0.01;
                // vy lies between -0.02 and -0.05; vx and vz lie within ±0.005.
                double vy = -0.02 - level.f_46441_.m_188500_() * 0.03;
                double vz = (level.f_46441_.m_188500_() - 0.5) * 0.01;

                level.m_7106_(rainType, spawnX, spawnY, spawnZ, vx, vy, vz);
            }
        }
    }
}
