/*
 * Boots the mod loader once for the whole class and checks the result of loading. It checks which
 * mods are present and which comes first, what each mod registered, which event types have
 * listeners on which bus, and that each listed mixin was merged into its target class. The mixin
 * check reads the MixinMerged annotation on the target class's declared methods, so it tests the
 * classes as loaded rather than the mixin sources.
 */
package com.elvolin;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import com.elvolin.blackflashvfx.BlackFlashGameRule;
import com.elvolin.blackflashvfx.init.BlackFlashSounds;
import com.elvolin.blackflashvfx.network.BlackFlashNetwork;
import com.elvolin.blackflashvfx.network.BlackFlashTriggerPacket;
import com.elvolin.cursedspeechvfx.client.particle.ParticleWhite;
import com.elvolin.cursedspeechvfx.init.CursedSpeechVFXParticleTypes;
import com.elvolin.voidbeams.config.VoidBeamsConfig;
import com.elvolin.voidbeams.init.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

class LoaderTest {
    @BeforeAll
    static void boot() throws Exception {
        ModLoader.load();
    }

    @Test
    void loadsTheFiveModsAfterJujutsuCraft() {
        // The expected set holds six names: jujutsucraft plus the five mods. Set equality ignores
        // order, so the next line checks separately that jujutsucraft is the first key in
        // ModLoader.mods.
        assertEquals(Set.of("jujutsucraft", "blackflashvfx", "cursedspeechvfx", "infinityvfx", "slashsize", "voidbeams"), ModLoader.mods.keySet());
        assertEquals("jujutsucraft", ModLoader.mods.keySet().iterator().next());
    }

    @Test
    void registrationsAreInPlace() {
        // assertSame rather than assertEquals: the registry must return the very object the holder
        // resolves to, not just an equal one.
        assertSame(BlackFlashSounds.IMPACT.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("blackflashvfx:impact")));
        assertSame(BlackFlashSounds.WHOOSH.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("blackflashvfx:whoosh")));
        assertEquals(new ResourceLocation("blackflashvfx:main"), BlackFlashNetwork.CHANNEL.name);
        assertTrue(BlackFlashNetwork.CHANNEL.isRegistered(BlackFlashTriggerPacket.class));
        assertEquals("blackFlashVfx", BlackFlashGameRule.KEY.id);
        // Expects a true result for BlackFlashGameRule.KEY on a level that nothing has configured.
        assertTrue(new ClientLevel().m_46469_().m_46207_(BlackFlashGameRule.KEY));

        assertEquals(new ResourceLocation("cursedspeechvfx:particle_white"),
                ForgeRegistries.PARTICLE_TYPES.getKey(CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get()));
        assertInstanceOf(ParticleWhite.class, Minecraft.m_91087_().f_91061_.createParticle(new ClientLevel(),
                CursedSpeechVFXParticleTypes.PARTICLE_WHITE.get(), 0, 0, 0, 0, 0, 0));

        assertSame(ModSounds.DOMAIN_START.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("voidbeams:domain_start")));
        assertSame(ModSounds.DOMAIN_END.get(), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("voidbeams:domain_end")));
        // Relies on ModConfig equality, so the COMMON spec must be registered under exactly this
        // file name.
        assertTrue(ModLoadingContext.get().configs.contains(new ModConfig(ModConfig.Type.COMMON, VoidBeamsConfig.SPEC, "voidbeams-common.toml")));
    }

    @Test
    void listenersAreOnTheirBuses() {
        // Collects event types rather than listener objects. The check is containsAll, so other
        // listeners on the Forge bus are allowed; the collected set is the failure message.
        Set<Class<?>> forge = new HashSet<>();
        ((EventBus) MinecraftForge.EVENT_BUS).listeners.forEach(l -> forge.add(l.type()));
        assertTrue(forge.containsAll(Set.of(TickEvent.ClientTickEvent.class, TickEvent.PlayerTickEvent.class, EntityEvent.Size.class,
                ViewportEvent.ComputeCameraAngles.class, RenderGuiEvent.Post.class, ComputeFovModifierEvent.class)), forge.toString());
        Set<Class<?>> cursedSpeech = new HashSet<>();
        // Unlike the Forge bus check, the cursedspeechvfx mod bus must hold exactly these two
        // event types and no others.
        ModLoader.mods.get("cursedspeechvfx").bus.listeners.forEach(l -> cursedSpeech.add(l.type()));
        assertEquals(Set.of(RegisterEvent.class, RegisterParticleProvidersEvent.class), cursedSpeech);
    }

    @Test
    void everyMixinIsAppliedToItsTarget() throws Exception {
        // Each key is a mixin class name and each value the class it must be merged into; the
        // three prefixes only shorten the entries.
        String cs = "com.elvolin.cursedspeechvfx.mixin.", inf = "com.elvolin.infinityvfx.mixin.", jc = "net.mcreator.jujutsucraft.";
        Map<String, String> targets = Map.ofEntries(
                Map.entry(cs + "BlastAwayTimerMixin", "net.minecraft.world.entity.LivingEntity"),
                Map.entry(cs + "CrumbleAwayTimerMixin", "net.minecraft.world.entity.LivingEntity"),
                Map.entry(cs + "ExplodeTimerMixin", "net.minecraft.world.entity.LivingEntity"),
                Map.entry(cs + "GetCrushedTimerMixin", "net.minecraft.world.entity.LivingEntity"),
                Map.entry(cs + "BlastAwayVFXMixin", jc + "procedures.EffectCursedSpeechBlastAwayProcedure"),
                Map.entry(cs + "CrumbleAwayVFXMixin", jc + "procedures.EffectCursedSpeechCrumbleAwayProcedure"),
                Map.entry(cs + "CursedSpeechExplodeMixin", jc + "procedures.EffectCursedSpeechExplodeProcedure"),
                Map.entry(cs + "GetCrushedVFXMixin", jc + "procedures.EffectCursedSpeechGetCrushedProcedure"),
                Map.entry(cs + "CursedSpeechExplodeDamageMixin", jc + "procedures.CursedSpeechProcedure"),
                Map.entry(cs + "ScreenShakeMixin", "net.minecraft.client.Camera"),
                Map.entry(inf + "AnimationSlowMixin", "software.bernie.geckolib.core.animation.AnimationController"),
                Map.entry(inf + "InfinityActiveTickMixin", jc + "procedures.InfinityActiveTickProcedure"),
                Map.entry(inf + "InfinityEffectInvisibleMixin", "net.minecraft.world.effect.MobEffectInstance"),
                Map.entry(inf + "ParticleInfinityFreezeMixin", "net.minecraft.client.particle.Particle"),
                Map.entry(inf + "RainInfinityMixin", "net.minecraft.client.player.LocalPlayer"),
                Map.entry("com.elvolin.slashsize.mixin.SlashSizeMixin", jc + "client.particle.ParticleSlashLargeParticle"));
        for (var entry : targets.entrySet()) {
            Set<String> merged = new HashSet<>();
            // getDeclaredMethods sees only methods declared on the target class itself, so a mixin
            // merged into a superclass would not count for a subclass entry.
            for (Method m : Class.forName(entry.getValue()).getDeclaredMethods()) {
                MixinMerged info = m.getAnnotation(MixinMerged.class);
                if (info != null) merged.add(info.mixin());
            }
            // The mixin name is the failure message, so a failing run names the mixin that was not
            // found on its target.
            assertTrue(merged.contains(entry.getKey()), entry.getKey());
        }
        // The two accessor interfaces are checked by whether the target classes implement them,
        // not through the annotation scan above.
        assertTrue(com.elvolin.slashsize.mixin.ParticleQuadSizeAccessor.class.isAssignableFrom(net.minecraft.client.particle.SingleQuadParticle.class));
        assertTrue(com.elvolin.slashsize.mixin.ParticleVelocityAccessor.class.isAssignableFrom(net.minecraft.client.particle.Particle.class));
    }
}
