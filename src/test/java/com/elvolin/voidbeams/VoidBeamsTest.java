/*
 * Checks beam particles, FOV zoom and sounds around the domain expansion effect, camera shake
 * around a shrine entity, and how a TOML config changes them. Server tests tick the world and read
 * the dust particles its level sent. Client tests tick the client, render a frame and read the
 * FOV, camera angles or recorded sounds. An empty config is written back after each test.
 */
package com.elvolin.voidbeams;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elvolin.TestWorld;
import com.elvolin.voidbeams.config.VoidBeamsConfig;
import com.elvolin.voidbeams.init.ModSounds;

import net.mcreator.jujutsucraft.JujutsucraftMod;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel.Sent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level.Sound;
import net.minecraftforge.fml.loading.ModLoader;

class VoidBeamsTest {
    /**
     * Static, so one directory is shared by every test.
     */
    @TempDir
    static Path gameDir;

    final TestWorld world = new TestWorld();
    /**
     * After joinWorld the client holds a new level, so later checks read world.client.f_91073_
     * again.
     */
    final ClientLevel client = world.client.f_91073_;
    final LocalPlayer local = world.client.f_91074_;

    /**
     * Needs the capability already attached, or orElse(null) makes the assignment throw.
     */
    static <T extends Player> T gojo(T player, boolean inDomain) {
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null).PlayerCurseTechnique = 2;
        if (inDomain) player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 10000, 0, false, true));
        return player;
    }

    /**
     * The directory must exist before writeString, and the reload makes VoidBeamsConfig read the
     * new file.
     */
    static void config(String toml) throws Exception {
        ModLoader.gameDir = gameDir;
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/voidbeams-common.toml"), toml);
        ModLoader.loadConfigs();
    }

    @AfterEach
    void defaults() throws Exception {
        config("");
    }

    /**
     * Keeps only the dust particles sent during one tick, which are the beam points.
     */
    List<Sent> beamsOfOneTick() {
        int before = world.level.particles.size();
        world.tick(1);
        return world.level.particles.subList(before, world.level.particles.size()).stream().filter(p -> p.type() instanceof DustParticleOptions).toList();
    }

    @Test
    void beamsRunParallelAlongTheLockedLookForTheLaserDuration() {
        // A Gojo in a domain at the origin, one outside a domain at x = 100, and a domain user
        // with technique 0 at x = −100; only the first may have beams.
        ServerPlayer player = gojo(TestWorld.place(world.level, new ServerPlayer(world.level), 0, 0, 0), true);
        gojo(TestWorld.place(world.level, new ServerPlayer(world.level), 100, 0, 0), false);
        TestWorld.place(world.level, new ServerPlayer(world.level), -100, 0, 0).m_7292_(
                new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get(), 10000, 0, false, true));
        assertFalse(beamsOfOneTick().isEmpty());
        // The lines below must still run along z, so the beams ignore this call made after they
        // started.
        player.m_146922_(90);

        List<Sent> beams = beamsOfOneTick();
        Set<Vector3f> palette = Set.of(new Vector3f(75 / 255.0f, 0, 130 / 255.0f), new Vector3f(1, 182 / 255.0f, 193 / 255.0f),
                new Vector3f(139 / 255.0f, 0, 0), new Vector3f(1, 1, 1));
        assertTrue(beams.stream().allMatch(p -> palette.contains(((DustParticleOptions) p.type()).color) && ((DustParticleOptions) p.type()).scale == 0.3f));
        assertTrue(beams.stream().allMatch(p -> Math.abs(p.x()) < 5.5), "only the Gojo player in the domain has beams");
        Map<List<Double>, List<Sent>> byLine = beams.stream().collect(Collectors.groupingBy(p -> List.of(p.x(), p.y())));
        assertEquals(12, byLine.size());
        for (List<Sent> beam : byLine.values()) {
            // Each beam spans 39.6 in steps of 0.6, which gives 66 steps and 67 points; groupingBy
            // keeps send order, so these are the ends.
            assertEquals(39.6, beam.get(beam.size() - 1).z() - beam.get(0).z(), 1e-6);
            assertEquals(0.6, beam.get(1).z() - beam.get(0).z(), 1e-9);
        }
        // No beams are sent on the 83rd tick.
        world.tick(80);
        assertTrue(beamsOfOneTick().isEmpty());
    }

    @Test
    void theConfigFileShapesTheBeams() throws Exception {
        // A length of 500 reads back as 40 and the text interval as 1.
        config("[cone]\nconeMode = true\n[spawn]\nbeamsPerBurst = 3\nbeamLength = 500.0\ntickInterval = \"often\"\n");
        assertEquals(40.0, VoidBeamsConfig.BEAM_LENGTH.get());
        assertEquals(1, VoidBeamsConfig.TICK_INTERVAL.get());
        ServerPlayer player = gojo(TestWorld.place(world.level, new ServerPlayer(world.level), 0, 0, 0), true);

        List<Sent> beams = beamsOfOneTick();
        assertFalse(beams.isEmpty());
        // 67 points per beam, as above, times 3 gives at most 201.
        assertTrue(beams.size() <= 3 * 67, "three beams: " + beams.size());
        double cy = player.m_20206_() * 0.5;
        // Every point lies at least 5 from (0, cy, 0).
        assertTrue(beams.stream().allMatch(p -> Math.sqrt(p.x() * p.x() + (p.y() - cy) * (p.y() - cy) + p.z() * p.z()) >= 5.0));
    }

    @Test
    void theFovZoomsInOverTheZoomDuration() throws Exception {
        gojo(local, true);
        world.client.frame(0);
        assertEquals(1.0f, world.client.fovModifier, 1e-6);
        world.clientTick(30);
        world.client.frame(0);
        // Expected (70 − 40 × 0.5) / 70 = 50 / 70, about 0.714; 30 ticks later it is exactly 1
        // again.
        assertEquals((70 - 40 * 0.5) / 70, world.client.fovModifier, 1e-6);
        world.clientTick(30);
        world.client.frame(0);
        assertEquals(1.0f, world.client.fovModifier);

        config("[zoom]\nzoomEnabled = false\n");
        // A new level and player keep the first run's state out.
        gojo(world.client.joinWorld(), true);
        world.clientTick(30);
        world.client.frame(0);
        assertEquals(1.0f, world.client.fovModifier);
    }

    @Test
    void malevolentShrineShakesTheCameraWhileItStands() {
        Entity shrine = TestWorld.place(client, new Entity(JujutsucraftMod.ENTITY_MALEVOLENT_SHRINE_2.get(), client), 5, 0, 5);
        double maxYaw = 0, maxPitch = 0, maxRoll = 0;
        // Angles are set only in frame, so each tick gets one; the largest absolute values are
        // kept.
        for (int tick = 0; tick < 50; tick++) {
            world.clientTick(1);
            world.client.frame(0);
            maxYaw = Math.max(maxYaw, Math.abs(world.client.camera.yaw));
            maxPitch = Math.max(maxPitch, Math.abs(world.client.camera.pitch));
            maxRoll = Math.max(maxRoll, Math.abs(world.client.camera.roll));
        }
        assertTrue(maxYaw > 0.09 && maxYaw <= 0.1 + 1e-6, "yaw " + maxYaw);
        assertTrue(maxPitch > 0.07 && maxPitch <= 0.08 + 1e-6, "pitch " + maxPitch);
        assertTrue(maxRoll > 0.009 && maxRoll <= 0.01 + 1e-6, "roll " + maxRoll);
        // Skips to tick 95; after that, yaw must stay within a far smaller bound.
        world.clientTick(45);
        for (int tick = 0; tick < 20; tick++) {
            world.clientTick(1);
            world.client.frame(0);
            assertTrue(Math.abs(world.client.camera.yaw) <= 0.02109375f + 1e-6);
        }
        client.removeEntity(shrine);
        world.clientTick(1);
        world.client.frame(0);
        assertEquals(0.0f, world.client.camera.yaw);
    }

    @Test
    void domainSoundsPlayOncePerDomain() throws Exception {
        gojo(local, true);
        world.clientTick(100);
        // Each sound plays once, UNLIMITED_VOID then DOMAIN_END; the first is a Sound of 0, 0, 0,
        // 10.0f and 1.0f.
        assertEquals(List.of(JujutsucraftMod.UNLIMITED_VOID.get(), ModSounds.DOMAIN_END.get()), client.sounds.stream().map(Sound::sound).toList());
        assertEquals(new Sound(JujutsucraftMod.UNLIMITED_VOID.get(), 0, 0, 0, 10.0f, 1.0f), client.sounds.get(0));

        config("[sound]\nsoundEnabled = false\n");
        gojo(world.client.joinWorld(), true);
        world.clientTick(100);
        // Reads the level joinWorld made; the client field still holds the first.
        assertTrue(world.client.f_91073_.sounds.isEmpty());
    }
}
