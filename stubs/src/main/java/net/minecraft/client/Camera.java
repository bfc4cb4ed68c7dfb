// Stand-in for Minecraft's Camera: placed at the entity's eyes, with the angles of the frame.
package net.minecraft.client;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    public float yaw, pitch, roll;

    public Vec3 getPosition() { return position; }

    public void m_167383_(Level level, LivingEntity entity, boolean detached, boolean thirdPersonReverse, float partialTick) {
        position = new Vec3(entity.m_20185_(), entity.m_20186_() + entity.getEyeHeight(), entity.m_20189_());
    }
}
