// Stand-in for JujutsuCraft's Effect1Procedure: one hit of a cursed-speech effect on the target.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Effect1Procedure {
    public static final float DAMAGE = 10.0f;

    public static void execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        if (entityiterator instanceof LivingEntity target) target.m_6469_(((Level) world).m_269111_().m_269264_(), DAMAGE);
    }
}
