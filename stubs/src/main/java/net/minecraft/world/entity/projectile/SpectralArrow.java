// Stand-in for Minecraft's SpectralArrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SpectralArrow extends Projectile {
    public SpectralArrow(EntityType type, Level level) { super(type, level); }
}
