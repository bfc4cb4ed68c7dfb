/*
 * Declares the mod's particle types through a Forge deferred register keyed by the mod id, so the
 * white particle is built during registry loading rather than when this class loads.
 */
package com.elvolin.cursedspeechvfx.init;

import com.elvolin.cursedspeechvfx.CursedSpeechVFXMod;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedSpeechVFXParticleTypes {

    /**
     * Entries queued here are created only once this register is attached to the mod event bus,
     * and PARTICLE_WHITE cannot be resolved before then.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
        DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, CursedSpeechVFXMod.MODID);

    /** White particle registered in this mod's own namespace. */
    public static final RegistryObject<SimpleParticleType> PARTICLE_WHITE =
        PARTICLES.register("particle_white", () -> new SimpleParticleType(true));

}
