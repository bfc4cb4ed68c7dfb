// Stand-in for Minecraft's MobEffect: a status effect, applied on each tick of the entity holding it.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public void applyEffectTick(LivingEntity entity, int amplifier) {
    }
}
