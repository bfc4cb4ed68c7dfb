/*
 * Sends a Black Flash trigger packet to one server player through the real channel and checks what
 * the client then does. It expects two sounds at the packet position, an impact overlay and a
 * title drawn together on each frame with a small camera offset, and a freeze of nearby motion for
 * five client ticks. By 600 ms only the impact frame remains, and after 710 ms one tick ends the
 * effect. The second test turns the server game rule off first and expects no sound, effect or
 * drawing.
 */
package com.elvolin.blackflashvfx;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.elvolin.TestWorld;
import com.elvolin.blackflashvfx.client.BlackFlashEffect;
import com.elvolin.blackflashvfx.init.BlackFlashSounds;
import com.elvolin.blackflashvfx.network.BlackFlashNetwork;
import com.elvolin.blackflashvfx.network.BlackFlashTriggerPacket;

import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level.Sound;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

class BlackFlashTest {
    /**
     * Each test gets a new TestWorld, because JUnit creates a new instance of the class for each
     * test method.
     */
    final TestWorld world = new TestWorld();
    final ClientLevel client = world.client.f_91073_;
    final ServerPlayer player = TestWorld.place(world.level, new ServerPlayer(world.level), 0, 0, 0);

    void trigger() {
        // The packet reads the server level's rule when it is constructed here, which is why the
        // second test sets the rule before calling this.
        BlackFlashNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new BlackFlashTriggerPacket(world.level, new Vec3(1, 2, 3)));
    }

    Blit frame() {
        world.client.frame(0);
        // Returns the first blit of this frame, or null when nothing was drawn; the impact overlay
        // is expected to be first.
        return world.client.gui.drawn.isEmpty() ? null : world.client.gui.drawn.get(0);
    }

    void assertImpactFrame(Blit blit, int before, int after) {
        // The frame index is read before and after drawing, so the texture may match either one if
        // the animation advances between the two reads.
        assertTrue(List.of(BlackFlashEffect.frameLocation(before), BlackFlashEffect.frameLocation(after)).contains(blit.texture()), blit.toString());
        assertEquals(427, blit.width());
        assertEquals(427, blit.height());
        // The overlay is 427 pixels square, placed at x 0 and y -93, each allowed to shift by up
        // to 26 pixels.
        assertTrue(Math.abs(blit.x()) <= 26 && Math.abs(blit.y() + 93) <= 26, blit.toString());
    }

    @Test
    void blackFlashPlaysSoundsHitstopShakeAndOverlay() throws Exception {
        Mob near = TestWorld.place(client, new Mob(TestWorld.MOB, client), 5, 0, 0);
        Mob far = TestWorld.place(client, new Mob(TestWorld.MOB, client), 12, 0, 0);
        trigger();
        assertEquals(List.of(new Sound(BlackFlashSounds.IMPACT.get(), 1, 2, 3, 1.0f, 1.0f), new Sound(BlackFlashSounds.WHOOSH.get(), 1, 2, 3, 0.6f, 1.0f)),
                client.sounds);

        int before = BlackFlashEffect.frameIndex();
        Blit impact = frame();
        assertImpactFrame(impact, before, BlackFlashEffect.frameIndex());
        assertEquals(2, world.client.gui.drawn.size(), "drawn once a frame, not once an overlay");
        Blit title = world.client.gui.drawn.get(1);
        assertEquals(BlackFlashEffect.titleLocation(), title.texture());
        assertEquals(256, title.width());
        assertEquals(64, title.height());
        // The title is checked against the impact blit's actual position, so both move by the same
        // amount: with the impact at (3, -90), the title must be at (88, 63).
        assertEquals(85 + impact.x(), title.x(), "the title shakes with the frame");
        assertEquals(60 + impact.y() + 93, title.y());
        assertTrue(Math.abs(world.client.camera.pitch) <= 0.12f && Math.abs(world.client.camera.yaw) <= 0.12f && Math.abs(world.client.camera.roll) <= 0.12f);

        for (int tick = 0; tick < 6; tick++) {
            for (Mob mob : List.of(near, far)) mob.m_20334_(0.3, 0.1, 0.3);
            world.client.f_91074_.m_20334_(0.3, 0.1, 0.3);
            world.clientTick(1);
            // Motion is reset before every tick, so ticks 0 to 4 must read 0 for the near mob's
            // and the local player's checked components, and tick 5 reads 0.3 again. The mob at 12
            // never has its component zeroed, and the 0.1 component is never touched.
            boolean frozen = tick < 5;
            assertEquals(frozen ? 0 : 0.3, near.m_20184_().f_82479_, "tick " + tick);
            assertEquals(frozen ? 0 : 0.3, world.client.f_91074_.m_20184_().f_82481_, "tick " + tick);
            assertEquals(0.1, near.m_20184_().f_82480_);
            assertEquals(0.3, far.m_20184_().f_82479_);
        }

        // Sleeps only the time left until 600 ms on the effect's own clock, so slow ticks above do
        // not lengthen the wait. At that point only the impact frame is drawn and yaw is back to
        // 0.
        Thread.sleep(Math.max(0, 600 - BlackFlashEffect.elapsed()));
        before = BlackFlashEffect.frameIndex();
        assertImpactFrame(frame(), before, BlackFlashEffect.frameIndex());
        assertEquals(1, world.client.gui.drawn.size());
        assertEquals(0, world.client.camera.yaw);

        // Once past 710 ms, a single client tick must end the effect and stop all drawing.
        Thread.sleep(Math.max(0, 710 - BlackFlashEffect.elapsed()));
        world.clientTick(1);
        assertFalse(BlackFlashEffect.isActive());
        assertNull(frame());
    }

    @Test
    void theServerGameRuleTurnsItOff() {
        // Set on the server level before trigger() builds the packet, so the packet carries false.
        world.level.m_46469_().getRule(BlackFlashGameRule.KEY).set(false);
        trigger();
        assertTrue(client.sounds.isEmpty());
        assertFalse(BlackFlashEffect.isActive());
        assertNull(frame());
    }
}
