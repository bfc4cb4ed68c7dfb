// Stand-in for Minecraft's Mob: a living entity with navigation and a movement speed.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private float speed = 0.25f;

    public Mob(EntityType type, Level level) { super(type, level); }

    public PathNavigation m_21573_() { return navigation; }
    public float m_6113_() { return speed; }
    public void m_7910_(float speed) { this.speed = speed; }
}
