// Stand-in for JujutsuCraft's mod class: registers what the five mods look up, and its slash particle provider.
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.client.particle.ParticleSlashLargeParticle;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public static final String MODID = "jujutsucraft";
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);
    public static final DeferredRegister<EntityType> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    public static final RegistryObject<SoundEvent> UNLIMITED_VOID = SOUNDS.register("unlimited_void",
            () -> SoundEvent.m_262824_(new ResourceLocation(MODID, "unlimited_void")));
    public static final RegistryObject<EntityType> ENTITY_MALEVOLENT_SHRINE = ENTITIES.register("entity_malevolent_shrine",
            () -> new EntityType(8.0f, 8.0f));
    public static final RegistryObject<EntityType> ENTITY_MALEVOLENT_SHRINE_2 = ENTITIES.register("entity_malevolent_shrine_2",
            () -> new EntityType(8.0f, 8.0f));

    public JujutsucraftMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JujutsucraftModMobEffects.REGISTRY.register(bus);
        JujutsucraftModParticleTypes.REGISTRY.register(bus);
        SOUNDS.register(bus);
        ENTITIES.register(bus);
        MinecraftForge.EVENT_BUS.addListener(JujutsucraftModVariables::attachCapabilities);
        bus.addListener(JujutsucraftMod::registerParticles);
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(JujutsucraftModParticleTypes.PARTICLE_SLASH_LARGE.get(), ParticleSlashLargeParticle::provider);
    }
}
