// Stand-in for Forge's ForgeRegistries: the registries the mods fill and look up.
package net.minecraftforge.registries;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;

/**
 * Forge has many more registries, and only these four exist here.
 */
public class ForgeRegistries {
    public static final ForgeRegistry<SoundEvent> SOUND_EVENTS = new ForgeRegistry<>();
    public static final ForgeRegistry<ParticleType<?>> PARTICLE_TYPES = new ForgeRegistry<>();
    public static final ForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>();
    public static final ForgeRegistry<EntityType> ENTITY_TYPES = new ForgeRegistry<>();
}
