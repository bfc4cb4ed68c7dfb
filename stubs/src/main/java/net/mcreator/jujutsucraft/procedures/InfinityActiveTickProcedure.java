// Stand-in for JujutsuCraft's InfinityActiveTickProcedure: its own body is not rebuilt here.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class InfinityActiveTickProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
    }
}
