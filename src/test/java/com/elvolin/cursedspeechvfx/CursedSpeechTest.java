/*
 * Runs each JujutsuCraft cursed-speech procedure on a caster mob at the origin and a target mob at
 * x 3. It then ticks the server world and checks the particles, sounds, effects and motion that
 * follow, often tick by tick. The effects count down in timers kept in the target's persistent
 * data under CSVFX_ keys, and the tests check that those keys are removed at the end. Other tests
 * cover the damage rewrite in CursedSpeechProcedure, calls with a null caster or target, which
 * must produce none of these effects, and the ParticleWhite client particle.
 */
package com.elvolin.cursedspeechvfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.elvolin.TestWorld;
import com.elvolin.cursedspeechvfx.client.particle.ParticleWhite;
import com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.procedures.CursedSpeechProcedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechBlastAwayProcedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechCrumbleAwayProcedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechExplodeProcedure;
import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechGetCrushedProcedure;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel.Sent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level.Sound;

class CursedSpeechTest {
    final TestWorld world = new TestWorld();
    final Mob caster = world.mob(0, 0, 0);
    final Mob target = world.mob(3, 0, 0);

    /**
     * Returns the particles sent after index from; with a count taken just before a tick, this
     * gives that tick's particles alone.
     */
    List<Sent> sentSince(int from) { return world.level.particles.subList(from, world.level.particles.size()); }

    @Test
    void blastAwayBurstsWhereTheTargetStoodForFifteenTicks() {
        EffectCursedSpeechBlastAwayProcedure.execute(caster, target);

        MobEffectInstance slowness = target.m_21124_(MobEffects.f_19597_);
        assertEquals(10, slowness.m_19564_());
        assertEquals(20, slowness.m_19557_());
        assertEquals(List.of(new Sound(SoundEvents.f_11913_, 3, 1.0, 0, 2.5f, 1.2f), new Sound(SoundEvents.f_11928_, 3, 1.0, 0, 2.0f, 0.8f)),
                world.level.sounds);
        // The target is moved after the call so that the checks below show the burst stays where
        // the target stood, at x 3, z 0.
        target.setPos(10, 0, 10);
        for (int tick = 0; tick <= 15; tick++) {
            int before = world.level.particles.size();
            world.tick(1);
            Sent core = sentSince(before).get(0);
            // The last value grows by 1/15 each tick, from 1.5 at tick 0 to 2.5 at tick 15, over
            // sixteen ticks.
            assertEquals(new Sent(ParticleTypes.f_123796_, 3, 1.0, 0, 5, 1.5, 0.8, 1.5, 1.5 + tick / 15.0), core);
        }
        assertTrue(world.level.sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11934_));
        // After one more tick the effect is over: three further ticks add no particles, and the
        // timer and stored x keys are gone.
        world.tick(1);
        int after = world.level.particles.size();
        world.tick(3);
        assertEquals(after, world.level.particles.size());
        assertFalse(target.getPersistentData().m_128441_("CSVFX_BlastTimer"));
        assertFalse(target.getPersistentData().m_128441_("CSVFX_BlastX"));
    }

    @Test
    void crumbleAwayPushesDownAndSpreadsGravityParticles() {
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 2, false, false));
        EffectCursedSpeechCrumbleAwayProcedure.execute(world.level, caster, target);

        assertEquals(-2.0, target.m_20184_().f_82480_);
        assertEquals(14.0f, target.f_19789_);
        assertEquals(10, target.m_21124_(MobEffects.f_19597_).m_19564_());
        // A living target causes no server commands; the dead-target test below shows the opposite
        // case.
        assertTrue(world.server.m_129892_().performed.isEmpty());
        world.tick(22);

        List<Sent> gravity = world.level.particles.stream().filter(p -> p.type() == JujutsucraftModParticleTypes.PARTICLE_GRAVITY.get()).toList();
        // 38 gravity particles, counted as 2 * 19, all at the target's x 3, z 0, with dx rising
        // from first to last and ending at 8.0.
        assertEquals(2 * 19, gravity.size());
        assertTrue(gravity.stream().allMatch(p -> p.x() == 3 && p.z() == 0));
        assertTrue(gravity.get(0).dx() < gravity.get(gravity.size() - 1).dx());
        assertEquals(8.0, gravity.get(gravity.size() - 1).dx());
        assertEquals(List.of(SoundEvents.f_11858_, SoundEvents.f_11892_), world.level.sounds.stream().map(Sound::sound).toList());
        assertFalse(target.getPersistentData().m_128441_("CSVFX_CrumbleTimer"));
    }

    @Test
    void deadTargetsAreSquashedWithPehkuiCommands() {
        target.setHealth(0);
        EffectCursedSpeechCrumbleAwayProcedure.execute(world.level, caster, target);

        var performed = world.server.m_129892_().performed;
        // Only a dead target gets the two pehkui scale commands, in this order, each run with the
        // target as the source entity and permission 4.
        assertEquals(List.of("scale delay set pehkui:height 1 @s", "scale set pehkui:height 0.01 @s"), performed.stream().map(p -> p.command()).toList());
        assertTrue(performed.stream().allMatch(p -> p.source().entity == target && p.source().permission == 4));
    }

    @Test
    void getCrushedHitsThreeTimesAndDropsADisc() {
        // Health 40 must drop to 10 on the call itself, before any tick.
        target.setHealth(40);
        EffectCursedSpeechGetCrushedProcedure.execute(world.level, caster, target);

        assertEquals(10, target.getHealth());
        assertEquals(10, target.m_21124_(MobEffects.f_19597_).m_19564_());
        for (int tick = 0; tick <= 10; tick++) {
            int before = world.level.particles.size();
            world.tick(1);
            // The second coordinate falls by 0.5 a tick from 6.0: 6.0 at tick 0, 1.0 at tick 10.
            assertEquals(new Sent(ParticleTypes.f_123796_, 3, 1.0 + 5.0 - tick * 0.5, 0, 8, 3.0, 0.15, 3.0, 0.0), sentSince(before).get(0));
        }
        world.tick(1);
        // On the twelfth tick the last sound plays at (3, 0, 0) with values 3.0 and 0.5.
        assertEquals(new Sound(SoundEvents.f_11913_, 3, 0, 0, 3.0f, 0.5f), world.level.sounds.get(world.level.sounds.size() - 1));
        world.tick(4);
        // The crush timer is still present after sixteen ticks and is gone after the seventeenth.
        assertTrue(target.getPersistentData().m_128441_("CSVFX_CrushTimer"));
        world.tick(1);
        assertFalse(target.getPersistentData().m_128441_("CSVFX_CrushTimer"));
        assertFalse(target.getPersistentData().m_128441_("CSVFX_CrushMidY"));
    }

    @Test
    void explodeGlowsGrowsThenBurstsWithTheDelayedDamage() {
        CompoundTag casterTag = caster.getPersistentData();
        // With skill 305, Damage 12 and knockback 3 are set to 0, and 42 (3.5 times 12) is stored
        // as CSVFX_RealDamage.
        casterTag.m_128347_("skill", 305);
        casterTag.m_128347_("Damage", 12);
        casterTag.m_128347_("knockback", 3);
        CursedSpeechProcedure.execute(world.level, caster);
        assertEquals(0.0, casterTag.m_128459_("Damage"));
        assertEquals(0.0, casterTag.m_128459_("knockback"));
        assertEquals(42.0, casterTag.m_128459_("CSVFX_RealDamage"));

        Mob bystander = world.mob(3, 0, 6);
        ServerPlayer player = TestWorld.place(world.level, new ServerPlayer(world.level), 3, 0, -6);
        target.m_20256_(new net.minecraft.world.phys.Vec3(1, 0, 0));
        // The second call comes seven ticks after the first, and the timer reads 8 right after it.
        EffectCursedSpeechExplodeProcedure.execute(world.level, caster, target);
        world.tick(7);
        EffectCursedSpeechExplodeProcedure.execute(world.level, caster, target);
        assertEquals(8, target.getPersistentData().m_128451_("CSVFX_Timer"));
        world.tick(7);
        // Seven ticks later the checked position is still 3, the target is invulnerable, the
        // checked size lies between 0.8 and 0.9 (1.6 to 1.8 times the type's 0.5), and health is
        // 20.
        assertEquals(3, target.m_20185_());
        assertTrue(target.isInvulnerable());
        assertTrue(target.m_20205_() > 0.5f * 1.6f && target.m_20205_() <= 0.5f * 1.8f, "width " + target.m_20205_());
        assertEquals(20, target.getHealth());

        world.tick(7);
        // After the burst the target is dead and removed. The bystander six blocks along +z is
        // pushed further along +z, and the player six blocks along -z has its client pushed along
        // -z.
        assertEquals(0, target.getHealth());
        assertFalse(world.level.entities().contains(target));
        assertTrue(bystander.m_20184_().f_82481_ > 0.1, "pushed away from the centre: " + bystander.m_20184_());
        assertTrue(world.client.f_91074_.m_20184_().f_82481_ < -0.1, "the player's client is pushed too: " + world.client.f_91074_.m_20184_());
        assertFalse(target.getPersistentData().m_128441_("CSVFX_BoomPhase"));
        assertFalse(target.getPersistentData().m_128441_("CSVFX_PendingDamage"));
    }

    @Test
    void otherSkillsKeepTheirDamage() {
        // Skill 304 keeps Damage 12 and gets no CSVFX_RealDamage key.
        caster.getPersistentData().m_128347_("skill", 304);
        caster.getPersistentData().m_128347_("Damage", 12);
        CursedSpeechProcedure.execute(world.level, caster);
        assertEquals(12.0, caster.getPersistentData().m_128459_("Damage"));
        assertFalse(caster.getPersistentData().m_128441_("CSVFX_RealDamage"));
    }

    @Test
    void withoutCasterOrTargetJujutsuCraftsOwnProcedureRuns() {
        // Each procedure receives null in place of the caster or the target; none of them may
        // throw, and no effect, sound or timer may appear.
        EffectCursedSpeechBlastAwayProcedure.execute(caster, null);
        EffectCursedSpeechCrumbleAwayProcedure.execute(world.level, null, target);
        EffectCursedSpeechGetCrushedProcedure.execute(world.level, caster, null);
        EffectCursedSpeechExplodeProcedure.execute(world.level, null, target);
        CursedSpeechProcedure.execute(world.level, null);
        assertFalse(target.m_21023_(MobEffects.f_19597_));
        assertTrue(world.level.sounds.isEmpty());
        assertFalse(target.getPersistentData().m_128441_("CSVFX_Timer") || target.getPersistentData().m_128441_("CSVFX_CrumbleTimer"));
    }

    @Test
    void particleWhiteIsFullBrightAndCyclesFourSprites() {
        Particle particle = world.client.f_91061_.createParticle(world.client.f_91073_, CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get(), 1, 2, 3, 0.5, 0.5, 0.5);
        assertInstanceOf(ParticleWhite.class, particle);
        // 0xF000F0 puts the value 240 in both halves of the packed light value, which is the
        // full-bright value.
        assertEquals(0xF000F0, particle.m_6355_(0));
        // The particle is created with 0.5 on each axis, yet xd reads 0.
        assertEquals(0.0, particle.xd());
        Set<ResourceLocation> sprites = new HashSet<>();
        for (int tick = 0; tick < 8; tick++) {
            world.clientTick(1);
            TextureAtlasSprite sprite = ((ParticleWhite) particle).sprite();
            sprites.add(sprite.name());
            // Each sprite seen must have a matching png under cursedspeechvfx textures/particle,
            // found through m_213713_.
            assertTrue(world.client.m_91098_().m_213713_(new ResourceLocation("cursedspeechvfx", "textures/particle/" + sprite.name().getPath() + ".png")).isPresent());
        }
        // Eight ticks must show exactly four distinct sprites.
        assertEquals(4, sprites.size());
    }
}
