/*
 * Plays a two-stage visual sequence on living entities, with all state kept as CSVFX_* keys in
 * each entity's persistent data. On each run of m_8119_, when the level's m_5776_ is false, a
 * CSVFX_Timer countdown holds the entity in place and sprays particles. The spray grows denser as
 * the count falls, and a burst with sounds plays in the last three steps. When the count reaches
 * zero it saves the body's position and height and sets CSVFX_BoomPhase. The next seven calls,
 * starting with that same one, each play one phase of sounds and particle shells built by
 * spawnSphere and spawnRing. The last phase applies any CSVFX_PendingDamage, pushes nearby living
 * entities outward, releases the entity and removes the keys.
 */
package com.elvolin.cursedspeechvfx.mixin;

import java.util.Random;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With remap = false, the target method and member names below are used exactly as written.
 */
@Mixin(value = LivingEntity.class, remap = false)
public abstract class ExplodeTimerMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("CursedSpeechVFX");
    /**
     * One Random is shared by every entity's run of this hook. It only picks particle offsets and
     * types.
     */
    private static final Random RNG = new Random();

    /**
     * Used only as the divisor for progress. For a timer starting at 15, the first decrement
     * leaves 14, giving progress 1 - 14/15 ≈ 0.067, and progress reaches 1 at zero.
     */
    private static final int GLOW_DURATION = 15;

    // 7 boom phases, 1 tick each
    private static final int BOOM_TICKS = 7;

    /**
     * Each helper calls get() every time it is used, so the registered type is looked up per spawn
     * rather than stored in a static field.
     */
    private static SimpleParticleType curseBlue() { return JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_BLUE.get(); }
    private static SimpleParticleType shockHit() { return JujutsucraftModParticleTypes.PARTICLE_SHOCK_HIT.get(); }
    private static SimpleParticleType jkFlame() { return JujutsucraftModParticleTypes.PARTICLE_FLAME.get(); }
    private static SimpleParticleType fireSpark() { return JujutsucraftModParticleTypes.PARTICLE_FIRE_SPARK.get(); }
    private static SimpleParticleType bigSmoke() { return JujutsucraftModParticleTypes.PARTICLE_BIG_SMOKE.get(); }

    /**
     * Runs at the end of m_8119_, so the freeze and velocity writes below come after the rest of
     * that method's work on the same call.
     */
    @Inject(method = "m_8119_", at = @At("TAIL"))
    private void cursedspeechvfx$driveExplodeTimer(CallbackInfo ci) {
        // The cast through Object is the mixin idiom: this class does not extend LivingEntity, but
        // at runtime this is the target entity.
        LivingEntity self = (LivingEntity) (Object) this;
        // Returns when the level's m_5776_ is true. The code below casts the level to ServerLevel,
        // so it relies on only such levels getting past this check.
        if (self.m_9236_().m_5776_()) return;
        CompoundTag tag = self.getPersistentData();

        // === Phase 1: Glow buildup ===
        if (tag.m_128441_("CSVFX_Timer")) {
            int timer = tag.m_128451_("CSVFX_Timer");
            // A stored value of zero or less returns from the whole method, so phase 2 is also
            // skipped on that call. In the normal path the key is removed on the same call it
            // reaches zero.
            if (timer <= 0) return;
            // The decremented value is written back at once, so the next call sees one less even
            // though this call goes on to spawn particles.
            timer--;
            tag.m_128405_("CSVFX_Timer", timer);

            ServerLevel level = (ServerLevel) self.m_9236_();

            // Velocity is zeroed and m_20242_ and m_20331_ are set true on every call. Case 6
            // later sets both back to false.
            self.m_20256_(new Vec3(0, 0, 0));
            self.m_20242_(true);
            self.m_20331_(true);
            // Each effect lasts only 3 ticks at amplifier 255, with ambient and visible both
            // false. Renewing them on every call keeps them active only while the countdown or
            // explosion keeps running.
            self.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 3, 255, false, false));
            self.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 3, 255, false, false));
            self.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 3, 255, false, false));
            self.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 3, 255, false, false));
            self.m_6210_();

            double x = self.m_20185_();
            double y = self.m_20186_();
            double z = self.m_20189_();
            double bodyHeight = self.m_20206_();
            double bodyWidth = self.m_20205_();

            // Progress climbs toward 1 as the timer falls. At timer 14 it is ≈ 0.067, giving
            // glowCount (int)(4.87) = 4. At timer 0 it is 1, giving 4 + 13 = 17.
            float progress = 1.0f - (timer / (float) GLOW_DURATION);
            int glowCount = (int)(4 + progress * 13);

            for (int i = 0; i < glowCount; i++) {
                // Offsets fill a box spanning ±0.6 body widths horizontally and from the feet to
                // the full height vertically, around the frozen position.
                double offsetX = (RNG.nextDouble() - 0.5) * bodyWidth * 1.2;
                double offsetY = RNG.nextDouble() * bodyHeight;
                double offsetZ = (RNG.nextDouble() - 0.5) * bodyWidth * 1.2;

                float pick = RNG.nextFloat();
                // One uniform draw splits the choice: 40% curseBlue, 25% nothing, 20% f_123744_,
                // 15% fireSpark.
                if (pick < 0.40f) {
                    level.m_8767_(curseBlue(), x + offsetX, y + offsetY, z + offsetZ, 1, 0.05, 0.05, 0.05, 0.01);
                } else if (pick < 0.65f) {
                    // no particle in this range
                } else if (pick < 0.85f) {
                    level.m_8767_(ParticleTypes.f_123744_, x + offsetX, y + offsetY, z + offsetZ, 1, 0.05, 0.05, 0.05, 0.01);
                } else {
                    level.m_8767_(fireSpark(), x + offsetX, y + offsetY, z + offsetZ, 1, 0.1, 0.1, 0.1, 0.02);
                }

                // This is an independent roll per glow particle. The chance rises linearly to 20%
                // when progress is 1.
                if (RNG.nextFloat() < progress * 0.2) {
                    level.m_8767_(ParticleTypes.f_123756_, x + offsetX, y + offsetY, z + offsetZ, 1, 0, 0, 0, 0);
                }
            }

            // Only the last stored values 3, 2, 1 and 0 get the burst, on top of the glow spray.
            if (timer <= 3) {
                // Urgency is 0, 1/3, 2/3 and 1 for timers 3, 2, 1 and 0, giving burstCount 7, 15,
                // 23 and 31.
                float urgency = 1.0f - (timer / 3.0f);
                int burstCount = (int)(7 + urgency * 24);

                for (int i = 0; i < burstCount; i++) {
                    double offsetX = (RNG.nextDouble() - 0.5) * bodyWidth * 1.5;
                    double offsetY = RNG.nextDouble() * bodyHeight;
                    double offsetZ = (RNG.nextDouble() - 0.5) * bodyWidth * 1.5;
                    // The three values after the count are built from the particle's own offset:
                    // horizontally 0.4 times the offset, vertically a random value in [-0.09,
                    // 0.21). They are passed with count 0 rather than 1.
                    double dx = offsetX * 0.4, dy = (RNG.nextDouble() - 0.3) * 0.3, dz = offsetZ * 0.4;

                    float pick = RNG.nextFloat();
                    // Burst split: 35% curseBlue, 25% nothing, 20% f_123744_, 20% shockHit.
                    // ShockHit gets half the vector and a higher final argument.
                    if (pick < 0.35f) {
                        level.m_8767_(curseBlue(), x + offsetX, y + offsetY, z + offsetZ, 0, dx, dy, dz, 0.05);
                    } else if (pick < 0.60f) {
                        // no particle in this range
                    } else if (pick < 0.80f) {
                        level.m_8767_(ParticleTypes.f_123744_, x + offsetX, y + offsetY, z + offsetZ, 0, dx, dy, dz, 0.05);
                    } else {
                        level.m_8767_(shockHit(), x + offsetX, y + offsetY, z + offsetZ, 0, dx * 0.5, dy * 0.5, dz * 0.5, 0.08);
                    }

                    // This is spawned for every burst particle whatever the pick, so even the 25%
                    // "nothing" range still emits one.
                    level.m_8767_(ParticleTypes.f_123796_, x + offsetX, y + offsetY, z + offsetZ, 0, dx * 0.3, dy * 0.3, dz * 0.3, 0.02);
                }

                // Sounds play only at timers 3 and 1. At 3, urgency 0 gives volume 1.5 and pitch
                // 0.5. At 1, urgency ≈ 0.667 gives volume ≈ 2.17 and pitch ≈ 0.83.
                if (timer == 3 || timer == 1) {
                    level.m_6263_(null, x, y, z, SoundEvents.f_11936_, SoundSource.HOSTILE, 1.5f + urgency, 0.5f + urgency * 0.5f);
                }
            }

            // On reaching zero the countdown keys are dropped and the explosion keys written.
            // Because the phase 2 check follows in the same call, boom phase 0 plays on this same
            // call.
            if (timer == 0) {
                tag.m_128473_("CSVFX_Timer");
                tag.m_128473_("CSVFX_Duration");
                tag.m_128473_("CSVFX_CasterMost");
                tag.m_128473_("CSVFX_CasterLeast");
                // The position is saved here so every boom phase stays anchored at this spot, even
                // if the entity moves afterwards.
                tag.m_128347_("CSVFX_BX", x);
                tag.m_128347_("CSVFX_BY", y);
                tag.m_128347_("CSVFX_BZ", z);
                // Height is saved so phase 2 can centre its effects at mid-body.
                tag.m_128347_("CSVFX_BH", self.m_20206_());
                tag.m_128405_("CSVFX_BoomPhase", 0);
                LOGGER.info("CursedSpeechVFX: Starting staggered explosion on {}", self.m_7755_().getString());
            }
        }

        // === Phase 2: Staggered explosion ===
        // Each boom reads its position from NBT
        if (tag.m_128441_("CSVFX_BoomPhase")) {
            // Each call plays the phase stored here, then stores the next one at the end of the
            // method.
            int phase = tag.m_128451_("CSVFX_BoomPhase");
            double x = tag.m_128459_("CSVFX_BX");
            double y = tag.m_128459_("CSVFX_BY");
            double z = tag.m_128459_("CSVFX_BZ");
            double bodyH = tag.m_128459_("CSVFX_BH");
            // Example: a base y of 64.0 and height 1.8 give cy = 64.9. Spheres centre on cy, while
            // rings use the saved base y.
            double cy = y + bodyH * 0.5; // center of body

            ServerLevel level = (ServerLevel) self.m_9236_();

            // Keep target frozen
            self.m_20256_(new Vec3(0, 0, 0));
            // Renewed on every phase, together with the 3-tick effect below, so the entity stays
            // held until case 6 releases it.
            self.m_20331_(true);
            self.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 3, 255, false, false));

            // A stored phase outside 0–6 matches no case and plays nothing.
            switch (phase) {
                // Phase 0 runs on the same call that ended the countdown, right after the glow
                // burst.
                case 0 -> {
                    // === INITIAL ERUPTION - first flash ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 10.0f, 0.5f);
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11892_, SoundSource.HOSTILE, 8.0f, 0.5f);
                    level.m_6263_(null, x, cy, z, SoundEvents.f_12090_, SoundSource.HOSTILE, 5.0f, 0.3f);

                    // Sharp white/blue flash burst from center
                    level.m_8767_(curseBlue(), x, cy, z, 35, 0.5, 0.5, 0.5, 0.08);
                    level.m_8767_(shockHit(), x, cy, z, 16, 0.8, 0.8, 0.8, 0.2);
                    level.m_8767_(ParticleTypes.f_123744_, x, cy, z, 12, 0.3, 0.3, 0.3, 0.12);
                    level.m_8767_(fireSpark(), x, cy, z, 10, 0.6, 0.6, 0.6, 0.15);
                    // Flash particle
                    level.m_8767_(ParticleTypes.f_123810_, x, cy, z, 18, 0.3, 0.3, 0.3, 0.05);
                    level.m_8767_(ParticleTypes.f_123812_, x, cy, z, 4, 0.1, 0.1, 0.1, 0);
                }
                // First sphere shells appear here, at radii 3.5–4 with speed factors 0.5–0.9.
                case 1 -> {
                    // === OVER-EXPANSION FLEX ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11928_, SoundSource.HOSTILE, 6.0f, 0.2f);
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11923_, SoundSource.HOSTILE, 4.0f, 0.3f);

                    // Explosive outward burst - particles fly fast
                    level.m_8767_(curseBlue(), x, cy, z, 38, 2.0, 2.0, 2.0, 0.2);
                    level.m_8767_(ParticleTypes.f_123744_, x, cy, z, 18, 1.5, 1.5, 1.5, 0.15);
                    level.m_8767_(ParticleTypes.f_123756_, x, cy, z, 12, 1.0, 1.0, 1.0, 0.3);
                    level.m_8767_(shockHit(), x, cy, z, 10, 2.0, 2.0, 2.0, 0.15);
                    level.m_8767_(fireSpark(), x, cy, z, 12, 2.0, 2.0, 2.0, 0.12);
                    // Larger flash particles bursting outward
                    level.m_8767_(ParticleTypes.f_123810_, x, cy, z, 14, 1.5, 1.5, 1.5, 0.15);
                    level.m_8767_(ParticleTypes.f_123796_, x, cy, z, 10, 1.5, 1.5, 1.5, 0.1);

                    // Sphere expanding slightly outward
                    spawnSphere(level, curseBlue(), x, cy, z, 4.0, 18, 0.8);
                    spawnSphere(level, ParticleTypes.f_123744_, x, cy, z, 3.5, 10, 0.5);
                    spawnSphere(level, fireSpark(), x, cy, z, 3.5, 8, 0.9);
                }
                // Four nested curseBlue shells from radius 5 to 14 have speed factors 0.6 to 1.5,
                // so outer shells get proportionally larger outward vectors.
                case 2 -> {
                    // === BURST ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 5.0f, 0.3f);
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11705_, SoundSource.HOSTILE, 4.0f, 0.2f);

                    // Expanding burst spheres
                    spawnSphere(level, curseBlue(), x, cy, z, 5.0, 18, 0.6);
                    spawnSphere(level, curseBlue(), x, cy, z, 8.0, 24, 0.9);
                    spawnSphere(level, curseBlue(), x, cy, z, 11.0, 20, 1.2);
                    spawnSphere(level, curseBlue(), x, cy, z, 14.0, 16, 1.5);
                    spawnSphere(level, shockHit(), x, cy, z, 5.0, 8, 0.8);
                    spawnSphere(level, shockHit(), x, cy, z, 9.0, 6, 1.0);
                    spawnSphere(level, ParticleTypes.f_123744_, x, cy, z, 4.0, 8, 0.4);
                    spawnSphere(level, ParticleTypes.f_123744_, x, cy, z, 7.0, 10, 0.6);
                    spawnSphere(level, fireSpark(), x, cy, z, 5.0, 10, 0.8);
                    spawnSphere(level, fireSpark(), x, cy, z, 8.0, 8, 1.0);
                    spawnSphere(level, ParticleTypes.f_123756_, x, cy, z, 5.0, 6, 0.7);
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 6.0, 12, 0.5);
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 9.0, 10, 0.7);
                    spawnSphere(level, ParticleTypes.f_123810_, x, cy, z, 6.0, 8, 1.0);
                    // Rings use y + 0.3 from the saved base, so they sit just above the feet
                    // rather than at mid-body.
                    spawnRing(level, curseBlue(), x, y + 0.3, z, 8.0, 12, 0.4);
                    spawnRing(level, fireSpark(), x, y + 0.3, z, 6.0, 8, 0.5);
                    spawnRing(level, ParticleTypes.f_123796_, x, y + 0.3, z, 10.0, 16, 0.5);
                }
                // This is the densest phase: white shells out to radius 16 and three ground rings
                // out to radius 18.
                case 3 -> {
                    // === BIG ERUPTION ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 4.0f, 0.6f);
                    // 3 white cloud spheres expanding
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 8.0, 26, 1.5);
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 12.0, 32, 2.0);
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 16.0, 26, 2.5);
                    // Red/orange layers filling in
                    spawnSphere(level, ParticleTypes.f_123762_, x, cy, z, 7.0, 18, 1.0);
                    spawnSphere(level, ParticleTypes.f_123762_, x, cy, z, 11.0, 20, 1.3);
                    spawnSphere(level, ParticleTypes.f_123762_, x, cy, z, 15.0, 16, 1.6);
                    // Blue mixed in
                    spawnSphere(level, curseBlue(), x, cy, z, 9.0, 14, 1.5);
                    spawnSphere(level, curseBlue(), x, cy, z, 13.0, 10, 1.8);
                    spawnSphere(level, shockHit(), x, cy, z, 10.0, 8, 1.5);
                    spawnSphere(level, shockHit(), x, cy, z, 14.0, 6, 1.8);
                    // Small fast particles filling gaps
                    spawnSphere(level, ParticleTypes.f_123744_, x, cy, z, 7.0, 8, 0.8);
                    spawnSphere(level, fireSpark(), x, cy, z, 6.0, 8, 1.2);
                    spawnSphere(level, ParticleTypes.f_123756_, x, cy, z, 5.0, 6, 1.0);
                    // Ground rings (wide HORIZONTAL rings = visible shockwave)
                    spawnRing(level, ParticleTypes.f_123796_, x, y + 0.3, z, 10.0, 24, 1.5);
                    spawnRing(level, ParticleTypes.f_123796_, x, y + 0.3, z, 14.0, 28, 2.0);
                    spawnRing(level, ParticleTypes.f_123796_, x, y + 0.3, z, 18.0, 22, 2.5);
                    spawnRing(level, curseBlue(), x, y + 0.3, z, 12.0, 10, 1.0);
                    spawnRing(level, shockHit(), x, y + 0.3, z, 9.0, 6, 0.8);
                    // Instant smoke cloud
                    level.m_8767_(ParticleTypes.f_123755_, x, cy, z, 36, 4.0, 3.5, 4.0, 0.06);
                }
                // Speed factors drop to 0.2–0.5 here, well below the previous phase's 1.0–2.5.
                case 4 -> {
                    // === SMOKE SPREAD + FIRE SETTLES ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11936_, SoundSource.HOSTILE, 5.0f, 0.1f);
                    // Red/orange/blue shrink down
                    spawnSphere(level, curseBlue(), x, cy, z, 4.0, 12, 0.3);
                    spawnSphere(level, curseBlue(), x, cy, z, 7.0, 16, 0.4);
                    spawnSphere(level, curseBlue(), x, cy, z, 10.0, 12, 0.5);
                    spawnSphere(level, ParticleTypes.f_123744_, x, cy, z, 4.0, 6, 0.2);
                    spawnSphere(level, fireSpark(), x, cy, z, 5.0, 8, 0.3);
                    spawnSphere(level, ParticleTypes.f_123756_, x, cy, z, 4.0, 4, 0.3);
                    // White clouds keep expanding
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 5.0, 10, 0.2);
                    spawnSphere(level, ParticleTypes.f_123796_, x, cy, z, 8.0, 12, 0.3);
                    // Small ground rings
                    spawnRing(level, curseBlue(), x, y + 0.3, z, 5.0, 10, 0.2);
                    spawnRing(level, fireSpark(), x, y + 0.3, z, 6.0, 6, 0.2);
                    // Spread out (wide horizontal)
                    level.m_8767_(ParticleTypes.f_123796_, x, cy, z, 16, 7.0, 4.0, 7.0, 0.0);
                    level.m_8767_(ParticleTypes.f_123800_, x, cy, z, 12, 5.0, 3.0, 5.0, 0.0);
                    // Big weaker cloud for fire remnants
                    level.m_8767_(ParticleTypes.f_123755_, x, cy, z, 20, 5.0, 4.0, 5.0, 0.05);
                }
                // Shell speed factors rise back to 1.5–2.5 around small radii of 2 to 6.
                case 5 -> {
                    // === COLUMN RISING ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11934_, SoundSource.HOSTILE, 5.0f, 0.15f);
                    level.m_6263_(null, x, cy, z, SoundEvents.f_12089_, SoundSource.HOSTILE, 4.0f, 0.6f);
                    // Blue core rising upward
                    spawnSphere(level, curseBlue(), x, cy, z, 3.0, 32, 2.5);
                    spawnSphere(level, curseBlue(), x, cy, z, 6.0, 22, 2.0);
                    spawnSphere(level, shockHit(), x, cy, z, 4.0, 10, 2.0);
                    // White particles rising
                    spawnSphere(level, ParticleTypes.f_123815_, x, cy, z, 2.0, 18, 2.5);
                    // Orange/red mixed
                    spawnSphere(level, fireSpark(), x, cy, z, 2.5, 14, 2.0);
                    spawnSphere(level, fireSpark(), x, cy, z, 5.5, 10, 1.5);
                    // Flash particles scattered upward
                    spawnSphere(level, ParticleTypes.f_123810_, x, cy, z, 4.0, 16, 2.0);
                    // More scattered debris
                    for (int i = 0; i < 8; i++) {
                        // Each of the 8 debris points lies within ±8 blocks horizontally and ±4
                        // vertically of the centre.
                        double px = x + (RNG.nextDouble() - 0.5) * 16.0;
                        double py = cy + (RNG.nextDouble() - 0.5) * 8.0;
                        double pz = z + (RNG.nextDouble() - 0.5) * 16.0;
                        level.m_8767_(ParticleTypes.f_123759_, px, py, pz, 3, 0.8, 0.5, 0.8, 0.05);
                        level.m_8767_(curseBlue(), px, py, pz, 2, 0.3, 0.2, 0.3, 0.1);
                    }
                    level.m_8767_(ParticleTypes.f_123756_, x, cy, z, 10, 4.0, 3.0, 4.0, 0.5);
                    // Orange/red particles spreading wide
                    level.m_8767_(fireSpark(), x, cy, z, 8, 5.0, 3.0, 5.0, 0.4);
                    // Overlapping flash particles
                    level.m_8767_(ParticleTypes.f_123810_, x, cy, z, 10, 4.0, 3.0, 4.0, 0.6);
                }
                // This final phase adds smoke, applies the damage and knockback, then releases the
                // entity and clears the keys.
                case 6 -> {
                    // === SMOKE BILLOWING WIDE + FIRE + FINAL ===
                    level.m_6263_(null, x, cy, z, SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0f, 0.8f);

                    // Fire spots scattered wide & low on the ground
                    for (int i = 0; i < 6; i++) {
                        // The 6 fire spots lie within ±9 blocks horizontally and 0–5 blocks above
                        // the saved base.
                        double ox = x + (RNG.nextDouble() - 0.5) * 18.0;
                        double oz = z + (RNG.nextDouble() - 0.5) * 18.0;
                        double oy = y + RNG.nextDouble() * 5.0;
                        level.m_8767_(ParticleTypes.f_123813_, ox, oy, oz, 1, 0, 0, 0, 0);
                        // Overlapping curse/fire particles around each spot
                        level.m_8767_(curseBlue(), ox, oy, oz, 3, 1.5, 1.0, 1.5, 0.15);
                        level.m_8767_(ParticleTypes.f_123744_, ox, oy, oz, 3, 1.0, 0.6, 1.0, 0.1);
                        level.m_8767_(fireSpark(), ox, oy, oz, 2, 0.8, 0.5, 0.8, 0.15);
                        level.m_8767_(ParticleTypes.f_123796_, ox, oy, oz, 3, 1.0, 0.5, 1.0, 0.1);
                    }

                    // Ground-hugging smoke rings
                    spawnRing(level, ParticleTypes.f_123783_, x, y + 0.1, z, 6.0, 18, 0);
                    spawnRing(level, ParticleTypes.f_123783_, x, y + 0.1, z, 10.0, 22, 0);
                    spawnRing(level, ParticleTypes.f_123783_, x, y + 0.1, z, 14.0, 18, 0);

                    // Smoke billowing DOWN from above (negative speed pulls inward)
                    spawnSphere(level, curseBlue(), x, cy + 5.0, z, 10.0, 12, -0.04);
                    // A negative speed factor flips the computed vectors so they point toward the
                    // centre, here one 5 blocks above mid-body.
                    spawnSphere(level, ParticleTypes.f_123790_, x, cy + 5.0, z, 10.0, 26, -0.06);

                    // Thick smoke column still rising from center
                    spawnSphere(level, bigSmoke(), x, cy, z, 5.0, 10, 0.02);
                    spawnSphere(level, ParticleTypes.f_123755_, x, cy, z, 7.0, 20, 0.03);

                    // Wide smoke layer
                    spawnSphere(level, ParticleTypes.f_123777_, x, cy, z, 10.0, 16, 0.02);

                    // Overlapping smoke for thick coverage
                    level.m_8767_(ParticleTypes.f_123755_, x, cy, z, 20, 7.0, 4.0, 7.0, 0.04);

                    // Apply delayed damage
                    if (tag.m_128441_("CSVFX_PendingDamage")) {
                        // The damage amount is read from persistent data.
                        double pendingDmg = tag.m_128459_("CSVFX_PendingDamage");
                        if (pendingDmg > 0) {
                            // m_20331_ is set back to false before m_6469_ is called, reversing
                            // the true value set on every earlier call.
                            self.m_20331_(false);
                            self.m_6469_(self.m_9236_().m_269111_().m_269264_(), (float) pendingDmg);
                            LOGGER.info("CursedSpeechVFX: Applied delayed damage {} to {}",
                                pendingDmg, self.m_7755_().getString());
                        }
                        // The damage keys are removed whether or not the amount was positive, so a
                        // zero or negative amount is dropped without any hit.
                        tag.m_128473_("CSVFX_PendingDamage");
                        tag.m_128473_("CSVFX_DmgSrcMost");
                        tag.m_128473_("CSVFX_DmgSrcLeast");
                    }

                    // Shockwave knockback
                    double shockwaveRadius = 14.0;
                    // Candidates come from a box reaching 14 blocks around the base, plus 5 more
                    // upward. Only those within a true 14-block distance of the mid-body centre
                    // are pushed.
                    double knockbackStrength = 2.5;
                    for (Entity nearby : level.m_45976_(LivingEntity.class,
                            new AABB(x - shockwaveRadius, y - shockwaveRadius, z - shockwaveRadius,
                                    x + shockwaveRadius, y + shockwaveRadius + 5, z + shockwaveRadius))) {
                        // The exploding entity itself is never pushed.
                        if (nearby == self) continue;
                        double sdx = nearby.m_20185_() - x, sdy = nearby.m_20186_() - cy, sdz = nearby.m_20189_() - z;
                        double sdist = Math.sqrt(sdx * sdx + sdy * sdy + sdz * sdz);
                        // Entities within 0.1 blocks of the centre are skipped, which keeps the
                        // division by sdist away from near-zero values.
                        if (sdist < shockwaveRadius && sdist > 0.1) {
                            // Falloff is linear. At 7 blocks, factor 0.5 gives a push of 1.25
                            // along the direction plus an extra 0.25 upward.
                            double factor = 1.0 - (sdist / shockwaveRadius);
                            double kbX = (sdx / sdist) * knockbackStrength * factor;
                            double kbY = (sdy / sdist) * knockbackStrength * factor + 0.5 * factor;
                            double kbZ = (sdz / sdist) * knockbackStrength * factor;
                            // The push is added to the entity's current velocity rather than
                            // replacing it.
                            nearby.m_20256_(nearby.m_20184_().m_82520_(kbX, kbY, kbZ));
                            nearby.f_19864_ = true; // a player's client only takes the push when marked
                        }
                    }

                    // === FINALIZE ===
                    self.m_20242_(false);
                    // Release: both flags set true each call are cleared, and the renewed effect
                    // is removed.
                    self.m_20331_(false);
                    self.m_21195_(MobEffects.f_19620_);
                    // Removing the phase key ends the sequence. Without the phase < 6 guard below,
                    // the key would be rewritten as 7 right after this.
                    tag.m_128473_("CSVFX_BoomPhase");
                    tag.m_128473_("CSVFX_BX");
                    tag.m_128473_("CSVFX_BY");
                    tag.m_128473_("CSVFX_BZ");
                    tag.m_128473_("CSVFX_BH");

                    // After the 255-amplifier renewals stop, the same effect is applied once more
                    // for 20 ticks at amplifier 5.
                    self.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 5, false, false));
                    self.m_20256_(new Vec3(0, 0, 0));

                    // Players are never passed to m_146870_. Other entities are only when m_6084_
                    // returns false after the damage above.
                    if (!(self instanceof Player) && !self.m_6084_()) {
                        self.m_146870_();
                    }
                }
            }
            // Phases 0–5 advance by one per call, so the explosion spans exactly seven calls.
            if (phase < 6) {
                tag.m_128405_("CSVFX_BoomPhase", phase + 1);
            }
        }
    }

    /**
     * Spawn particles in a fibonacci sphere.
     */
    private static void spawnSphere(ServerLevel level, ParticleOptions type,
                                     double cx, double cy, double cz, double r, int count, double speed) {
        // The golden ratio ≈ 1.618 makes each index turn theta by about 3.88 radians, so points
        // never line up in columns.
        double goldenRatio = (1 + Math.sqrt(5)) / 2;
        for (int i = 0; i < count; i++) {
            double theta = 2 * Math.PI * i / goldenRatio;
            // The i + 0.5 offset spreads points evenly in height without landing on a pole. For
            // count 4, phi runs from acos(0.75) ≈ 41° to acos(-0.75) ≈ 139°, and count 1 gives phi
            // = 90°, on the equator. A count of zero spawns nothing.
            double phi = Math.acos(1 - 2 * (i + 0.5) / count);
            double sinPhi = Math.sin(phi), cosPhi = Math.cos(phi);
            // Each point lies exactly on the sphere of radius r around the given centre.
            double px = cx + r * sinPhi * Math.cos(theta);
            double py = cy + r * cosPhi;
            double pz = cz + r * sinPhi * Math.sin(theta);
            // Direction = outward from center
            double dx = sinPhi * Math.cos(theta) * speed;
            double dy = cosPhi * speed;
            double dz = sinPhi * Math.sin(theta) * speed;
            // Count is 0, and the three vector values are the unit outward direction times speed,
            // so negative speed points inward.
            level.m_8767_(type, px, py, pz, 0, dx, dy, dz, 0);
        }
    }

    /**
     * Spawn particles in a horizontal ring on the ground.
     */
    private static void spawnRing(ServerLevel level, ParticleOptions type,
                                   double cx, double cy, double cz, double r, int count, double speed) {
        for (int i = 0; i < count; i++) {
            // Points are evenly spaced. For count 12 they fall every 30°, the first at (cx + r,
            // cy, cz).
            double angle = 2 * Math.PI * i / count;
            double px = cx + r * Math.cos(angle);
            double pz = cz + r * Math.sin(angle);
            // The horizontal components are the outward unit direction times half the speed. For
            // speed 0.4 at angle 0, dx = 0.2 and dz = 0.
            double dx = Math.cos(angle) * speed * 0.5;
            double dz = Math.sin(angle) * speed * 0.5;
            // The vertical component is a fixed 15% of speed, for example 0.06 for speed 0.4. All
            // ring points share the given cy.
            level.m_8767_(type, px, cy, pz, 0, dx, speed * 0.15, dz, 0);
        }
    }
}
