/*
 * Plays a two-part domain sound sequence for the local player on the client. On the end phase of
 * each client tick, when sound is enabled in config, the effect registered as
 * jujutsucraft:domain_expansion is present, the m_21023_ check passes and GojoCheck accepts the
 * player, it records a start tick under the player's UUID. It then queues the first sound once and
 * the second sound once the configured delay in seconds has passed. Three UUID-keyed maps hold
 * this state, and all three are cleared when either check fails.
 */
package com.elvolin.voidbeams.handler;

import com.elvolin.voidbeams.VoidBeamsMod;
import com.elvolin.voidbeams.config.VoidBeamsConfig;
import com.elvolin.voidbeams.init.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DomainSoundHandler {

    private DomainSoundHandler() {}

    private static final ResourceLocation DOMAIN_EXPANSION_RL = new ResourceLocation("jujutsucraft:domain_expansion");

    private static final Map<UUID, Long> DOMAIN_START_CLIENT = new HashMap<>();
    private static final Map<UUID, Boolean> SOUND1_PLAYED = new HashMap<>();
    private static final Map<UUID, Boolean> SOUND2_PLAYED = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases, so filtering to END runs the body once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!VoidBeamsConfig.SOUND_ENABLED.get()) return;

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Check if player has domain expansion effect
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_RL);
        // If the effect id is not registered, this returns without clearing the maps, so any
        // existing timer and flags stay as they were.
        if (effect == null) return;
        
        if (!player.m_21023_(effect)) {
            // Clearing all three entries resets the sequence, so a later activation starts a fresh
            // timer and plays both sounds again.
            DOMAIN_START_CLIENT.remove(player.m_20148_());
            SOUND1_PLAYED.remove(player.m_20148_());
            SOUND2_PLAYED.remove(player.m_20148_());
            return;
        }
        
        // Only play sounds for Gojo
        if (!GojoCheck.isGojo(player)) {
            // Applies the same reset as above to players that GojoCheck rejects.
            DOMAIN_START_CLIENT.remove(player.m_20148_());
            SOUND1_PLAYED.remove(player.m_20148_());
            SOUND2_PLAYED.remove(player.m_20148_());
            return;
        }

        // Track domain start time (client-side)
        if (!DOMAIN_START_CLIENT.containsKey(player.m_20148_())) {
            // Only the first passing tick stores the current m_46467_ value; later ticks keep it,
            // so elapsed time counts from that tick.
            DOMAIN_START_CLIENT.put(player.m_20148_(), player.m_9236_().m_46467_());
        }

        long elapsedTicks = player.m_9236_().m_46467_() - DOMAIN_START_CLIENT.get(player.m_20148_());
        // This divides by 20 ticks per second. For example, 50 elapsed ticks give 2.5 seconds,
        // which is then compared with SOUND2_DELAY.
        double elapsedSeconds = elapsedTicks / 20.0;

        // Play first sound (try JujutsuCraft's first)
        if (!SOUND1_PLAYED.containsKey(player.m_20148_()) || !SOUND1_PLAYED.get(player.m_20148_())) {
            // The flag is set right after queuing this task rather than after it runs, so the
            // first sound is queued only once per activation.
            Minecraft.m_91087_().execute(() -> {
                // Try to play from the JujutsuCraft mod
                var unlimitedVoidSound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("jujutsucraft:unlimited_void"));
                // A null lookup means that sound id is not registered, and the code falls back to
                // ModSounds.DOMAIN_START.
                if (unlimitedVoidSound != null) {
                    player.m_9236_().m_7785_(
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        unlimitedVoidSound, SoundSource.MASTER, 10.0f, 1.0f, false
                    );
                    VoidBeamsMod.LOGGER.info("[VoidBeams] Played JujutsuCraft unlimited_void sound");
                } else {
                    // Fallback to custom sound
                    VoidBeamsMod.LOGGER.warn("[VoidBeams] JujutsuCraft sound not found, trying custom");
                    player.m_9236_().m_7785_(
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.DOMAIN_START.get(), SoundSource.MASTER, 10.0f, 1.0f, false
                    );
                }
            });
            SOUND1_PLAYED.put(player.m_20148_(), true);
        }
        
        // Play second sound after delay
        double sound2Delay = VoidBeamsConfig.SOUND2_DELAY.get();
        // With a delay of 3.0, the first tick at 60 or more elapsed ticks queues this sound. With
        // a delay of 0, both sounds are queued on the same tick.
        if (elapsedSeconds >= sound2Delay && (!SOUND2_PLAYED.containsKey(player.m_20148_()) || !SOUND2_PLAYED.get(player.m_20148_()))) {
            Minecraft.m_91087_().execute(() -> {
                player.m_9236_().m_7785_(
                    player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.DOMAIN_END.get(), SoundSource.MASTER, 10.0f, 1.0f, false
                );
                VoidBeamsMod.LOGGER.info("[VoidBeams] Played sound 2: domain_end");
            });
            SOUND2_PLAYED.put(player.m_20148_(), true);
        }
    }
    
    /**
     * Plays under SoundSource.PLAYERS at the player's position, but only when the level's f_46443_
     * flag is true and the sound is non-null; otherwise it does nothing.
     */
    private static void playSound(LocalPlayer player, SoundEvent sound, float volume, float pitch) {
        if (player.m_9236_().f_46443_ && sound != null) {
            player.m_9236_().m_7785_(
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                sound, SoundSource.PLAYERS, volume, pitch, false
            );
        }
    }
}
