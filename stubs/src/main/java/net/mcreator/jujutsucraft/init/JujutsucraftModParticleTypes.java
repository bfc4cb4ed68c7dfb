// Stand-in for JujutsuCraft's particle types.
package net.mcreator.jujutsucraft.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "jujutsucraft");

    public static final RegistryObject<SimpleParticleType> PARTICLE_CURSE_POWER_BLUE = REGISTRY.register("particle_curse_power_blue", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_SHOCK_HIT = REGISTRY.register("particle_shock_hit", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_FLAME = REGISTRY.register("particle_flame", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_FIRE_SPARK = REGISTRY.register("particle_fire_spark", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_BIG_SMOKE = REGISTRY.register("particle_big_smoke", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_GRAVITY = REGISTRY.register("particle_gravity", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> PARTICLE_SLASH_LARGE = REGISTRY.register("particle_slash_large", () -> new SimpleParticleType(false));
}
