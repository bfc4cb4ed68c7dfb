// Stand-in for JujutsuCraft's mob effects; Infinity runs its ActiveTick procedure on each tick, as MCreator's effects do.
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.procedures.InfinityActiveTickProcedure;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");

    public static final RegistryObject<MobEffect> INFINITY_EFFECT = REGISTRY.register("infinity_effect", () -> new MobEffect() {
        @Override
        public void applyEffectTick(LivingEntity entity, int amplifier) {
            InfinityActiveTickProcedure.execute(entity.m_9236_(), entity);
        }
    });
    public static final RegistryObject<MobEffect> NEUTRALIZATION = REGISTRY.register("neutralization", MobEffect::new);
    public static final RegistryObject<MobEffect> SIMPLE_DOMAIN = REGISTRY.register("simple_domain", MobEffect::new);
    public static final RegistryObject<MobEffect> SIX_EYES = REGISTRY.register("six_eyes", MobEffect::new);
    public static final RegistryObject<MobEffect> DOMAIN_EXPANSION = REGISTRY.register("domain_expansion", MobEffect::new);
}
