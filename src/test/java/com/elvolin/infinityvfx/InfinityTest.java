/*
 * Checks the JujutsuCraft Infinity effect: server-side slowing of mobs and arrows by their
 * distance from an effect holder, the cursed-energy cost for players, and client-side slowing of
 * particles, rain rings and GeckoLib animation speed. Each test puts one holder near the origin,
 * places entities at chosen offsets, runs one or a few ticks, and compares velocities,
 * persistent-data flags or animation progress. Server tests use world.level and world.tick; client
 * tests use the client level and world.clientTick.
 */
package com.elvolin.infinityvfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.elvolin.TestWorld;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

class InfinityTest {
    /**
     * A half-block square type for arrows, smaller than TestWorld.MOB.
     */
    static final EntityType ARROW = new EntityType(0.5f, 0.5f);

    static class GeoMob extends Mob implements GeoAnimatable {
        final AnimationController<GeoMob> controller = new AnimationController<>(this);

        GeoMob(Level level) { super(TestWorld.MOB, level); }

        /**
         * Runs the controller for one step of 1.0 and returns how far animationTick moved: 1.0 at
         * normal speed, 0.1 when slowed.
         */
        double animate() {
            double before = controller.animationTick;
            controller.process(1.0);
            return controller.animationTick - before;
        }
    }

    final TestWorld world = new TestWorld();
    final ClientLevel client = world.client.f_91073_;

    static <T extends LivingEntity> T with(T entity, MobEffect effect, int amplifier) {
        // A duration of 1000 outlasts the 30 ticks of the longest test here, so only the tested
        // logic can remove the effect.
        entity.m_7292_(new MobEffectInstance(effect, 1000, amplifier, false, true));
        return entity;
    }

    static <T extends LivingEntity> T infinity(T entity) { return with(entity, JujutsucraftModMobEffects.INFINITY_EFFECT.get(), 0); }

    Mob moving(Level level, double x, double y, double z, double vx, double vy, double vz) {
        Mob mob = TestWorld.place(level, new Mob(TestWorld.MOB, level), x, y, z);
        mob.m_20256_(new Vec3(vx, vy, vz));
        // Sets moving so that the tests can see whether a tick clears it.
        mob.m_21573_().moving = true;
        return mob;
    }

    @Test
    void theZoneSlowsApproachingEntitiesByTier() {
        infinity(world.mob(0, 0, 0));
        // Each mob starts moving toward the holder at 0.1, except leaving, which moves away along
        // -z.
        Mob at15 = moving(world.level, 2.0, 0, 0, -0.1, 0, 0);
        Mob at20 = moving(world.level, -2.5, 0, 0, 0.1, 0, 0);
        Mob at24 = moving(world.level, 0, 4.4, 0, 0, -0.1, 0);
        Mob inner = moving(world.level, 0, 0, 1.0, 0, 0, -0.1);
        Mob leaving = moving(world.level, 0, 0, -2.5, 0, 0, -0.1);
        world.tick(1);

        // The mob at 2.0 keeps 0.2 of its -0.1, giving -0.02. The mob at -2.5 keeps 0.5, giving
        // 0.05, and the one at 4.4 keeps 0.86. The inner mob stops completely and the leaving mob
        // is untouched.
        assertEquals(-0.02, at15.m_20184_().f_82479_, 1e-6);
        // The mob at 2.0 also has its m_6113_ value set to 0.25 times the same 0.2 factor, and its
        // moving flag cleared.
        assertEquals(0.25f * 0.2f, at15.m_6113_(), 1e-6);
        assertFalse(at15.m_21573_().moving);
        assertEquals(0.05, at20.m_20184_().f_82479_, 1e-6);
        assertEquals(-0.1 * 0.86, at24.m_20184_().f_82480_, 1e-6);
        assertEquals(0, inner.m_20184_().length());
        // Only the innermost mob gets the Stop flag; the slowed mob at 2.0 does not.
        assertTrue(inner.getPersistentData().m_128471_("Stop"));
        assertFalse(at15.getPersistentData().m_128471_("Stop"));
        assertEquals(-0.1, leaving.m_20184_().f_82481_);
        assertTrue(leaving.m_21573_().moving);
    }

    @Test
    void arrowsHangInsideAndFallOncePastTheZone() {
        Mob user = infinity(world.mob(0, 0, 0));
        // The arrow owned by the user and the arrow carrying the user's NameRanged value 7 both
        // keep -0.1; only the unrelated arrow is caught.
        user.getPersistentData().m_128347_("NameRanged", 7);
        Arrow owned = TestWorld.place(world.level, new Arrow(ARROW, world.level), 1.0, 0, 0);
        owned.owner = user;
        owned.m_20256_(new Vec3(-0.1, 0, 0));
        Arrow named = TestWorld.place(world.level, new Arrow(ARROW, world.level), 0, 0, 1.0);
        named.getPersistentData().m_128347_("NameRanged", 7);
        named.m_20256_(new Vec3(0, 0, -0.1));
        Arrow caught = TestWorld.place(world.level, new Arrow(ARROW, world.level), -1.0, 0, 0);
        // place() turns gravity off, so it is turned back on here; the zone must then turn it off
        // again.
        caught.m_20242_(false);
        caught.m_20256_(new Vec3(0.1, 0, 0));
        world.tick(1);

        assertEquals(-0.1, owned.m_20184_().f_82479_);
        assertEquals(-0.1, named.m_20184_().f_82481_);
        assertTrue(caught.m_20184_().length() < 1e-4);
        assertTrue(caught.isNoGravity());
        assertTrue(caught.getPersistentData().m_128471_("Stop"));
        world.tick(5);
        // Five more ticks leave the arrow within 0.001 of -1.0, so it hangs in place.
        assertEquals(-1.0, caught.m_20185_(), 1e-3);

        // Moved to -3.6, one tick clears Stop and restores gravity, and on the next tick its
        // second velocity component turns negative.
        caught.setPos(-3.6, 0, 0);
        world.tick(1);
        assertFalse(caught.getPersistentData().m_128471_("Stop"));
        assertFalse(caught.isNoGravity());
        world.tick(1);
        assertTrue(caught.m_20184_().f_82480_ < 0);

        // Caught again at -1.0, then moved to -2.0, where other entities are only slowed; it is
        // released there rather than held.
        caught.setPos(-1.0, 0, 0);
        caught.m_20256_(new Vec3(0.1, 0, 0));
        world.tick(1);
        assertTrue(caught.isNoGravity());
        caught.setPos(-2.0, 0, 0);
        world.tick(1);
        assertFalse(caught.getPersistentData().m_128471_("Stop"));
        assertFalse(caught.isNoGravity(), "released in the slowing band, it falls again");
    }

    @Test
    void playersPayCursedEnergyEveryTenthTick() {
        ServerPlayer paying = infinity(TestWorld.place(world.level, new ServerPlayer(world.level), 0, 0, 0));
        ServerPlayer sixEyes = with(infinity(TestWorld.place(world.level, new ServerPlayer(world.level), 20, 0, 0)), JujutsucraftModMobEffects.SIX_EYES.get(), 0);
        ServerPlayer neutralized = with(infinity(TestWorld.place(world.level, new ServerPlayer(world.level), 40, 0, 0)), JujutsucraftModMobEffects.NEUTRALIZATION.get(), 0);
        ServerPlayer domain = with(infinity(TestWorld.place(world.level, new ServerPlayer(world.level), 60, 0, 0)), JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), 1);
        ServerPlayer weakDomain = with(infinity(TestWorld.place(world.level, new ServerPlayer(world.level), 80, 0, 0)), JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), 0);
        // Power 12 goes to four holders and 100 to the weak-domain holder. After 16 ticks the
        // paying holder shows -10 and still has the effect; after 30 it shows -15 and the effect
        // is gone. Holders with SIX_EYES, NEUTRALIZATION or SIMPLE_DOMAIN at amplifier 1 pay
        // nothing, while SIMPLE_DOMAIN at amplifier 0 pays like a plain holder.
        for (ServerPlayer p : List.of(paying, sixEyes, neutralized, domain)) vars(p).PlayerCursePower = 12;
        vars(weakDomain).PlayerCursePower = 100;

        world.tick(16);
        assertEquals(-10, vars(paying).PlayerCursePowerChange);
        assertTrue(paying.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get()));
        world.tick(14);
        assertEquals(-15, vars(paying).PlayerCursePowerChange);
        assertFalse(paying.m_21023_(JujutsucraftModMobEffects.INFINITY_EFFECT.get()));
        assertEquals(0, vars(sixEyes).PlayerCursePowerChange);
        assertEquals(0, vars(neutralized).PlayerCursePowerChange);
        assertEquals(0, vars(domain).PlayerCursePowerChange);
        assertEquals(-15, vars(weakDomain).PlayerCursePowerChange);
    }

    static JujutsucraftModVariables.PlayerVariables vars(ServerPlayer player) {
        // Reads the player's JujutsuCraft variables capability, or null if the player does not
        // have it.
        return player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    @Test
    void theInfinityEffectShowsNoParticles() {
        // The same constructor flags give true for another effect, so the false result comes from
        // the Infinity effect itself.
        assertFalse(new MobEffectInstance(JujutsucraftModMobEffects.INFINITY_EFFECT.get(), 20, 0, false, true).m_19572_());
        assertTrue(new MobEffectInstance(MobEffects.f_19597_, 20, 0, false, true).m_19572_());
    }

    @Test
    void particlesFreezeNearAnInfinityUserOnTheClient() {
        infinity(TestWorld.place(client, new Mob(TestWorld.MOB, client), 0, 0, 0));
        Particle slowed = particle(2.0, 1, 0, -0.1, 0, 0);
        Particle stopped = particle(1.0, 1, 0, -0.1, 0, 0);
        Particle leaving = particle(0, 1, 2.0, 0, 0, 0.1);
        Particle far = particle(3.0, 1, 0, -0.1, 0, 0);
        world.clientTick(1);

        // The slowed particle keeps 0.32 of -0.1 and moves by that amount in the same tick: 2.0 -
        // 0.032. The one at 1.0 stops, the one moving away keeps 0.1, and the one at 3.0 is
        // untouched.
        assertEquals(-0.1 * 0.32, slowed.xd(), 1e-9);
        assertEquals(2.0 - 0.032, slowed.x(), 1e-9);
        assertEquals(0, stopped.xd(), 0.0);
        assertEquals(0.1, leaving.zd());
        assertEquals(-0.1, far.xd());
    }

    Particle particle(double x, double y, double z, double xd, double yd, double zd) {
        // Every test particle is a PARTICLE_WHITE created at rest and then given its velocity, so
        // only the velocity set here reaches the client tick.
        Particle particle = world.client.f_91061_.createParticle(client, com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get(), x, y, z, 0, 0, 0);
        particle.setVelocity(xd, yd, zd);
        return particle;
    }

    @Test
    void rainRingsInfinityUsersEveryFourthTick() {
        infinity(TestWorld.place(client, new Mob(TestWorld.MOB, client), 10, 0, 0));
        client.raining = true;
        // No drops after 3 ticks and four after 8. Each is an f_123803_ placed 0.55 to 0.85 from
        // the holder's column at x 10, with dy between -0.05 and -0.02.
        world.clientTick(3);
        assertTrue(client.particles.isEmpty());
        world.clientTick(5);
        assertEquals(4, client.particles.size());
        for (ClientLevel.Added drop : client.particles) {
            assertSame(ParticleTypes.f_123803_, drop.type());
            double r = Math.hypot(drop.x() - 10, drop.z());
            assertTrue(r >= 0.55 && r <= 0.85, "radius " + r);
            assertTrue(drop.dy() <= -0.02 && drop.dy() >= -0.05);
        }
        // With rain off, eight more ticks must add no drops.
        client.raining = false;
        world.clientTick(8);
        assertEquals(4, client.particles.size());
    }

    @Test
    void animationsSlowOnTheServerByTheZonesFlag() {
        infinity(world.mob(0, 0, 0));
        GeoMob near = TestWorld.place(world.level, new GeoMob(world.level), 2.0, 0, 0);
        GeoMob far = TestWorld.place(world.level, new GeoMob(world.level), 3.5, 0, 0);
        // far starts flagged to show that a tick clears the flag outside the zone, while near at
        // 2.0 gains it.
        far.getPersistentData().m_128379_("InfinityVFX_AnimSlow", true);
        world.tick(1);

        assertTrue(near.getPersistentData().m_128471_("InfinityVFX_AnimSlow"));
        assertFalse(far.getPersistentData().m_128471_("InfinityVFX_AnimSlow"));
        // A flagged GeoMob advances 0.1 per step, an unflagged one 1.0.
        assertEquals(0.1, near.animate(), 1e-9);
        assertEquals(1.0, far.animate(), 1e-9);
    }

    @Test
    void animationsSlowOnTheClientByItsOwnScanEveryFifthTick() {
        infinity(TestWorld.place(client, new Mob(TestWorld.MOB, client), 0, 0, 0));
        GeoMob near = TestWorld.place(client, new GeoMob(client), 2.0, 0, 0);
        GeoMob far = TestWorld.place(client, new GeoMob(client), 4.0, 0, 0);
        // On the client, near at 2.0 is slowed with no tick run yet, while far at 4.0 is not.
        assertEquals(0.1, near.animate(), 1e-9);
        assertEquals(1.0, far.animate(), 1e-9);

        // Moved within range, far stays at full speed after one client tick and is slowed only
        // after four more, five ticks in all.
        far.setPos(2.0, 0, 1.0);
        world.clientTick(1);
        assertEquals(1.0, far.animate(), 1e-9);
        world.clientTick(4);
        assertEquals(0.1, far.animate(), 1e-9);
    }
}
