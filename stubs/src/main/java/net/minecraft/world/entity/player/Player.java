// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public static final EntityType PLAYER = new EntityType(0.6f, 1.8f);

    public Player(Level level) { super(PLAYER, level); }
}
