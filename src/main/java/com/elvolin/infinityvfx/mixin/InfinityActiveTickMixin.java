package com.elvolin.infinityvfx.mixin;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ActiveTickConditionProcedure;
import net.mcreator.jujutsucraft.procedures.InfinityActiveTickProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartPassiveProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the Infinity ActiveTick procedure: condition and cost checks run
 * every 10 ticks, and approaching entities are decelerated by surface distance.
 *
 * Infinity Deceleration Logic:
 * - OUTER RADIUS (Start): 2.5 blocks from Surface Distance.
 * - INNER RADIUS (Stop): 0.95 blocks from Surface Distance (Absolute Freeze).
 * - Mobs: movement and navigation stopped while frozen.
 * - Arrows: stopped and kept from falling while frozen.
 */
@Mixin(value = InfinityActiveTickProcedure.class, remap = false)
public abstract class InfinityActiveTickMixin {

    // 2.5 block detection radius from the surface
    @Unique
    private static final double OUTER_RADIUS = 2.5;

    // 0.95 block radius for instant absolute lock
    @Unique
    private static final double INNER_RADIUS = 0.95;

    // 2.0 block radius from the surface for the animation slow
    @Unique
    private static final double ANIMATION_SLOW_RADIUS = 2.0;

    /**
     * Maps surface distance to a velocity multiplier. The segments meet at 0.2 (at 1.5) and 0.5
     * (at 2.0), and the last one ends at 0.95 just below OUTER_RADIUS. Example: 1.75 gives 0.2 +
     * 0.3 * 0.5 = 0.35.
     */
    @Unique
    private static double getVelocityFactor(double dist) {
        if (dist <= INNER_RADIUS) return 0.0;
        if (dist >= OUTER_RADIUS) return 1.0;

        // --- PIECEWISE LINEAR INFINITY SCALING (0.95 to 2.5 range) ---
        if (dist <= 1.5)
            // 0.95 to 1.5: from complete stop up to 0.2
            return 0.0 + 0.2 * ((dist - INNER_RADIUS) / 0.55);
        if (dist <= 2.0)
            // 1.5 to 2.0: from 0.2 to 0.5
            return 0.2 + 0.3 * ((dist - 1.5) / 0.5);
        // 2.0 to 2.5: from 0.5 up to 0.95
        return 0.5 + (0.95 - 0.5) * ((dist - 2.0) / 0.5);
    }

    @Inject(method = "execute(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"), cancellable = true)
    private static void infinityvfx_overrideInfinity(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // A null entity returns without cancelling, so this is the only case in which the original
        // procedure still runs.
        if (entity == null) return;

        // ── Retrieve Infinity effect duration ──────────
        int effectDuration = 0;
        // Without the effect the duration stays 0, and 0 % 10 is never 5, so the checks and the
        // drain are skipped while the zone below still runs.
        if (entity instanceof LivingEntity livingEntity
                && livingEntity.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get())) {
            MobEffectInstance inst =
                    livingEntity.m_21124_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
            if (inst != null) effectDuration = inst.m_19557_();
        }

        // ── Checks and cursed energy drain, once every 10 ticks of effect duration ──
        if (effectDuration % 10 == 5) {
            // 1. Condition check (failure skips this tick)
            if (!ActiveTickConditionProcedure.execute(entity) || 
                !LogicStartPassiveProcedure.execute(entity) ||
                (entity instanceof LivingEntity neutralizedLiving && neutralizedLiving.m_21023_(JujutsucraftModMobEffects.NEUTRALIZATION.get()))) {
                // Cancelling here skips the original procedure and the whole zone for this tick.
                ci.cancel();
                return;
            }

            // 2. Simple Domain with amplifier above 0 skips this tick
            int sdAmp = 0;
            if (entity instanceof LivingEntity domainLiving
                    && domainLiving.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
                MobEffectInstance sdInst =
                        domainLiving.m_21124_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
                if (sdInst != null) sdAmp = sdInst.m_19564_();
            }
            if (sdAmp > 0) {
                ci.cancel();
                return;
            }

            // 3. Cursed energy cost for players without Six Eyes
            if (entity instanceof Player) {
                boolean hasSixEyes = false;
                if (entity instanceof LivingEntity sixEyesLiving
                        && sixEyesLiving.m_21023_(JujutsucraftModMobEffects.SIX_EYES.get())) {
                    hasSixEyes = true;
                }
                
                if (!hasSixEyes) {
                    JujutsucraftModVariables.PlayerVariables playerVariables = 
                        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
                    // The cost goes into PlayerCursePowerChange rather than PlayerCursePower, and
                    // shutdown fires as soon as their sum reaches zero or below.
                    if (playerVariables != null) {
                        // Subtract 5 CE every 10 ticks (half a second)
                        playerVariables.PlayerCursePowerChange -= 5.0;
                        if (playerVariables.PlayerCursePower + playerVariables.PlayerCursePowerChange <= 0) {
                            // CE depleted, instant shutdown
                            if (entity instanceof LivingEntity playerLiving) {
                                // The effect is removed and the zone skipped on the same tick.
                                playerLiving.m_21195_(JujutsucraftModMobEffects.INFINITY_EFFECT.get());
                            }
                            ci.cancel();
                            return;
                        }
                    }
                }
            }
        }

        // ── Identification of the Infinity user's own entities ─────────────────────────────
        // Read the user's identity to ignore projectiles fired by the Infinity user
        double nameRanged = entity.getPersistentData().m_128459_("NameRanged");
        // Both read 0.0 when the key is absent, and a 0.0 on the target never counts as a match,
        // so entities with no stored id are not taken for the user's own.
        double nameRangedRanged = entity.getPersistentData().m_128459_("NameRanged_ranged");

        // Midpoint of the user's height; it is the centre of every scan box and the vertical
        // reference for the approach direction.
        Vec3 center = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5, entity.m_20189_());
        // The broad box reaches 3.5 blocks from the centre in each axis; the exact cut is made by
        // surface distance below.
        double searchRadius = OUTER_RADIUS + 1.0;

        // ── Deceleration zone ───────────────
        for (Entity target : world.m_6443_(Entity.class,
                new AABB(center, center).m_82400_(searchRadius),
                e -> true)) {

            if (target == entity) continue;

            // Ignore entities owned by the user
            if (target instanceof TraceableEntity traceable
                    && traceable.m_19749_() == entity) continue;

            // Ignore any entity sharing the user's NameRanged identifiers
            if ((target.getPersistentData().m_128459_("NameRanged") != 0.0 && target.getPersistentData().m_128459_("NameRanged") == nameRanged) ||
                (target.getPersistentData().m_128459_("NameRanged_ranged") != 0.0 && target.getPersistentData().m_128459_("NameRanged_ranged") == nameRangedRanged)) {
                continue;
            }

            // Surface distance between the two hitboxes
            double dist = computeSurfaceDistance(entity, target, center);
            if (dist > OUTER_RADIUS) continue;

            // Trajectory verification: checking whether the projectile (like arrows) or entity is approaching the field
            Vec3 vel = target.m_20184_();
            double dx = entity.m_20185_() - target.m_20185_();
            // Vertical offset is taken between the two mid-heights, while dx and dz use plain
            // positions.
            double dy = center.f_82480_ - (target.m_20186_() + target.m_20206_() * 0.5);
            double dz = entity.m_20189_() - target.m_20189_();
            // Dot product of velocity vector and direction vector towards the center:
            // > 0 means moving towards the center of the zone (arrows shot at, ranged attacks, or enemies moving closer)
            // <= 0 means target is moving away from the center (running out of zone or jumping) -> ignore!
            double dotProduct = dx * vel.f_82479_ + dy * vel.f_82480_ + dz * vel.f_82481_;
            // A target with zero velocity counts as not approaching and is skipped unless it is
            // already stopped.
            boolean isApproaching = dotProduct > 0.0;

            // The "Stop" flag in the target's persistent data carries a freeze from one call to
            // the next and lets frozen targets through the approach check.
            boolean wasAlreadyStopped = target.getPersistentData().m_128471_("Stop");
            
            // Ignore targets that are passing by or moving away from the field,
            // EXCEPT those that have already been locked ("Stop" is active).
            if (!isApproaching && !wasAlreadyStopped) {
                continue;
            }

            double factor = getVelocityFactor(dist);

            // The threshold rather than an exact 0 also freezes targets just outside INNER_RADIUS:
            // 0.2 * (d - 0.95) / 0.55 <= 0.001 holds up to d ≈ 0.9528.
            if (factor <= 0.001) {
                target.getPersistentData().m_128379_("Stop", true);
                // Complete freezing of shots and arrows
                if (target instanceof Projectile proj) {
                    // Completely disable rotation within the barrier so it doesn't twirl or orbit the user
                    proj.m_146922_(proj.f_19859_); // stop spinning
                    proj.m_146926_(proj.f_19860_); // stop pitch rotation
                    target.m_20256_(target.m_20154_().m_82490_(0.00001)); // nearly zero movement along the look direction
                    // Disable gravity for arrows and spectral arrows so they hang in place
                    if (target instanceof Arrow
                            || target instanceof SpectralArrow) {
                        target.m_20242_(true);
                    }
                } else {
                    target.m_20256_(Vec3.f_82478_);
                }
                // Stop mob navigation so they don't pace back and forth trying to escape
                if (target instanceof Mob mob) {
                    mob.m_21573_().m_26573_(); // stop current navigation path
                    mob.m_20256_(Vec3.f_82478_);
                } else if (target instanceof LivingEntity living) {
                    living.m_20256_(Vec3.f_82478_);
                }
            } else {
                // Any factor above 0.001 clears "Stop", so a frozen target that moves outward is
                // released on the next call.
                target.getPersistentData().m_128379_("Stop", false);
                // A frozen arrow released here falls again; the recovery scan no longer sees it
                if (wasAlreadyStopped && (target instanceof Arrow
                        || target instanceof SpectralArrow)) {
                    target.m_20242_(false);
                }
                if (target instanceof Projectile) {
                    // Velocity is scaled from its current value on every call, so the slowdown
                    // compounds. Two calls at 0.5 leave a quarter of the speed unless the entity
                    // speeds up again in between.
                    target.m_20256_(vel.m_82490_(factor));
                } else if (target instanceof Mob mob) {
                    // Scale velocity and movement speed for mobs
                    mob.m_20256_(vel.m_82490_(factor));
                    // Movement speed is multiplied from its current value on every call, and
                    // nothing in this method sets it back.
                    mob.m_7910_(mob.m_6113_() * (float) factor);
                    // The path is cleared on every call while the mob is in the slowing band.
                    mob.m_21573_().m_26573_(); // stop current navigation path
                } else if (target instanceof LivingEntity living) {
                    // Scale velocity of other living entities and players
                    living.m_20256_(vel.m_82490_(factor));
                } else {
                    target.m_20256_(vel.m_82490_(factor));
                }
            }
        }

        // ── Animation slow flag ───────────────────
        // Flags every living entity within 2.0 blocks (surface distance) for slowed animation
        // and clears the flag for those further away.
        double animationSearchRadius = ANIMATION_SLOW_RADIUS + 2.0; // 4.0 broad scanning box
        // Only living entities inside the 4.0 box get their flag rewritten, so one that leaves the
        // box keeps the last value written.
        for (Entity target : world.m_6443_(Entity.class,
                new AABB(center, center).m_82400_(animationSearchRadius),
                e -> e instanceof LivingEntity)) {

            if (target == entity) continue;
            
            if (target instanceof LivingEntity livingTarget) {
                double dist = computeSurfaceDistance(entity, target, center);
                // The same 2.0 value is used by AnimationSlowMixin for its client re-scan.
                boolean isInRange = dist <= ANIMATION_SLOW_RADIUS;
                livingTarget.getPersistentData().m_128379_("InfinityVFX_AnimSlow", isInRange);
            }
        }

        // ── Recovery Scan (Safe Immediate Restoration) ───────────────────
        double releaseRadius = OUTER_RADIUS + 2.0; // search box of 4.5
        // Stopped targets up to two blocks past OUTER_RADIUS are released here. Ones outside this
        // box are not visited, and their "Stop" flag stays as last written.
        for (Entity target : world.m_6443_(Entity.class,
                new AABB(center, center).m_82400_(releaseRadius),
                e -> true)) {

            if (target == entity) continue;

            boolean wasStopped = target.getPersistentData().m_128471_("Stop");
            if (!wasStopped) continue;

            double dist = computeSurfaceDistance(entity, target, center);
            // Only targets beyond OUTER_RADIUS are released. Closer ones were already handled by
            // the zone loop, which skips anything farther than OUTER_RADIUS.
            if (dist > OUTER_RADIUS) {
                target.getPersistentData().m_128379_("Stop", false);
                if (target instanceof Arrow
                        || target instanceof SpectralArrow) {
                    target.m_20242_(false);
                }
            }
        }

        // Every path that gets past the null check cancels, so the original procedure never runs
        // for a non-null entity.
        ci.cancel();
    }

    // ── Distance helpers ──────────────────────────────────────────────────────

    private static double computeSurfaceDistance(Entity user, Entity target, Vec3 userCenter) {
        // Vertical gap between the two hitboxes (0 when they overlap vertically).
        double yDist;
        // Both hitboxes are treated as boxes around their positions. Each axis gap is clipped at
        // 0, so overlapping boxes give 0, and comparing feet heights decides which box is on top.
        if (target.m_20186_() > user.m_20186_()) {
            // Target is above the user's feet
            yDist = Math.max((target.m_20186_()) - (user.m_20186_() + user.m_20206_()), 0.0);
        } else {
            // Target is at or below the user's feet
            yDist = Math.max(user.m_20186_() - (target.m_20186_() + target.m_20206_()), 0.0);
        }

        // Horizontal distances (subtracting sum of both half-widths)
        double widthSum = user.m_20205_() * 0.5 + target.m_20205_() * 0.5;
        // Example: two entities 0.6 wide, 2.0 apart in X, same Z, overlapping vertically: 2.0 -
        // 0.6 = 1.4.
        double distX = Math.max(Math.abs(user.m_20185_() - target.m_20185_()) - widthSum, 0.0);
        double distZ = Math.max(Math.abs(user.m_20189_() - target.m_20189_()) - widthSum, 0.0);

        // Standard 3D Pythagorean distance.
        return Math.sqrt(distX * distX + yDist * yDist + distZ * distZ);
    }

}
