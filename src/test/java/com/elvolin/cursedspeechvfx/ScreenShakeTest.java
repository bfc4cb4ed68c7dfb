/*
 * Runs the blast-away procedure with a server player as the target and follows the local client's
 * camera over the next twelve client ticks. The camera's offset from the player's eye position
 * must stay within 0.4 on x and 0.25 on y, with none on z, and it must be non-zero at least once.
 * One frame later the camera is back at eye height, and both CSVFX_ScreenShake keys are gone from
 * the local player's data.
 */
package com.elvolin.cursedspeechvfx;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.elvolin.TestWorld;

import net.mcreator.jujutsucraft.procedures.EffectCursedSpeechBlastAwayProcedure;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

class ScreenShakeTest {
    @Test
    void blastAwayShakesThePlayersCameraForTwelveTicks() {
        TestWorld world = new TestWorld();
        ServerPlayer player = TestWorld.place(world.level, new ServerPlayer(world.level), 3, 0, 0);
        EffectCursedSpeechBlastAwayProcedure.execute(world.mob(0, 0, 0), player);

        LocalPlayer local = world.client.f_91074_;
        boolean moved = false;
        for (int tick = 0; tick < 12; tick++) {
            world.client.tick();
            world.client.frame(0);
            Vec3 offset = world.client.camera.getPosition().m_82520_(-local.m_20185_(), -local.m_20186_() - local.getEyeHeight(), -local.m_20189_());
            assertTrue(Math.abs(offset.f_82479_) <= 0.4 && Math.abs(offset.f_82480_) <= 0.25 && offset.f_82481_ == 0, offset.toString());
            moved |= offset.length() > 0;
        }
        assertTrue(moved);
        world.client.frame(0);
        assertEquals(local.m_20186_() + local.getEyeHeight(), world.client.camera.getPosition().f_82480_);
        assertFalse(local.getPersistentData().m_128441_("CSVFX_ScreenShake"));
        assertFalse(local.getPersistentData().m_128441_("CSVFX_ScreenShakeIntensity"));
    }
}
