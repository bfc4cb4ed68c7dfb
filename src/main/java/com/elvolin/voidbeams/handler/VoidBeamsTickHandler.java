package com.elvolin.voidbeams.handler;

import com.elvolin.voidbeams.VoidBeamsMod;
import com.elvolin.voidbeams.config.VoidBeamsConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Renders the "void beams" inside jujutsucraft's domain expansion for Gojo players, either as a
 * cone or as a parallel formation, while the player has {@link #DOMAIN_EXPANSION_RL}.
 */
@Mod.EventBusSubscriber(modid = "voidbeams", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VoidBeamsTickHandler {

    private VoidBeamsTickHandler() {
    }

    private static final ResourceLocation DOMAIN_EXPANSION_RL =
            new ResourceLocation("jujutsucraft:domain_expansion");

    private static MobEffect cachedEffect = null;
    private static boolean lookedUp = false;
    private static final Random RNG = new Random();

    /** Tracks when each player started using domain expansion, for duration limit. */
    private static final Map<UUID, Long> DOMAIN_START = new HashMap<>();
    /** Tracks each player's look direction at domain start, so beams keep that direction. */
    private static final Map<UUID, double[]> DOMAIN_DIRECTION = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        if (!(player instanceof ServerPlayer)) return;

        MobEffect effect = getDomainEffect();
        if (effect == null) return;
        // Dropping both entries means the next domain records a fresh start time and direction.
        if (!player.m_21023_(effect)) {
            DOMAIN_START.remove(player.m_20148_());
            DOMAIN_DIRECTION.remove(player.m_20148_());
            return;
        }
        if (!GojoCheck.isGojo(player)) {
            DOMAIN_START.remove(player.m_20148_());
            DOMAIN_DIRECTION.remove(player.m_20148_());
            return;
        }

        // Record start time and the player's look direction (calculated once).
        if (!DOMAIN_START.containsKey(player.m_20148_())) {
            // Start is the level's game time on the first tick the effect is seen.
            DOMAIN_START.put(player.m_20148_(), level.m_46467_());
            float yaw = player.m_146908_();
            float pitch = player.m_146909_();
            // Angles are negated before use. For example, yaw 0 and pitch 0 give (0, 0, 1), and
            // yaw 90 gives (-1, 0, 0). The result always has length 1.
            double radYaw = Math.toRadians(-yaw);
            double radPitch = Math.toRadians(-pitch);
            double dirX = Math.sin(radYaw) * Math.cos(radPitch);
            double dirY = Math.sin(radPitch);
            double dirZ = Math.cos(radYaw) * Math.cos(radPitch);
            DOMAIN_DIRECTION.put(player.m_20148_(), new double[]{dirX, dirY, dirZ});
        }

        // Check duration limit (configured in seconds).
        long elapsedTicks = level.m_46467_() - DOMAIN_START.get(player.m_20148_());
        double laserDuration = VoidBeamsConfig.LASER_DURATION.get();
        // A duration of 10 s allows elapsed ticks 0..200. After that the entries stay, so beams
        // stop until the effect ends. A value of 0 or less means no limit.
        if (laserDuration > 0 && elapsedTicks > laserDuration * 20) return;

        // Each player's own count of domain ticks, so every player's beams keep the interval.
        int interval = VoidBeamsConfig.TICK_INTERVAL.get();
        // With interval 5, beams fire at elapsed ticks 4, 9, 14 and so on. An interval of 0 or
        // less never fires.
        if (interval <= 0 || (elapsedTicks + 1) % interval != 0) return;

        double px = player.m_20185_();
        // The beams are centred at half the player's height.
        double py = player.m_20186_() + player.m_20206_() * 0.5;
        double pz = player.m_20189_();

        // Retrieve the locked look direction.
        double[] direction = DOMAIN_DIRECTION.get(player.m_20148_());
        if (direction == null) return;
        double dirX = direction[0];
        double dirY = direction[1];
        double dirZ = direction[2];

        if (VoidBeamsConfig.CONE_MODE.get()) {
            spawnCone(level, player, px, py, pz, dirX, dirY, dirZ);
        } else {
            spawnParallel(level, player, px, py, pz, dirX, dirY, dirZ);
        }
    }

    /**
     * Cone formation: each beam starts at a random tip near a point 5.5 blocks behind the player's
     * center and diverges along a randomly jittered copy of the locked direction. Particles within
     * the clear radius around the player are skipped.
     */
    private static void spawnCone(ServerLevel level, Player player,
                                   double px, double py, double pz,
                                   double dirX, double dirY, double dirZ) {
        int beams = VoidBeamsConfig.BEAMS_PER_BURST.get();
        double tipR = VoidBeamsConfig.TIP_RADIUS.get();
        double spread = VoidBeamsConfig.CONE_SPREAD.get();
        double length = VoidBeamsConfig.BEAM_LENGTH.get();
        double spacing = VoidBeamsConfig.PARTICLE_SPACING.get();
        double clearR = VoidBeamsConfig.CLEAR_RADIUS.get();

        int[][] colors = {
                {75, 0, 130}, {255, 182, 193}, {139, 0, 0}, {255, 255, 255}
        };

        // Colour and size are chosen per beam, so one burst mixes all four colours.
        for (int i = 0; i < beams; i++) {
            int[] color = colors[RNG.nextInt(colors.length)];
            DustParticleOptions dust = new DustParticleOptions(
                    new Vector3f(color[0] / 255.0f, color[1] / 255.0f, color[2] / 255.0f),
                    VoidBeamsConfig.BEAM_SCALE.get().floatValue());

            // Random horizontal offset within tipR, built from the perpendicular of the look dir.
            double angle = RNG.nextDouble() * 2.0 * Math.PI;
            double r = RNG.nextDouble() * tipR;

            // Horizontal vector perpendicular to the look dir.
            double perpX = -dirZ, perpZ = dirX;
            // Looking straight up or down makes perpLen near zero. The vector is then left as is,
            // close to zero, and the horizontal offset collapses.
            double perpLen = Math.sqrt(perpX * perpX + perpZ * perpZ);
            if (perpLen > 0.000001) { perpX /= perpLen; perpZ /= perpLen; }
            // Rotating the unit perpendicular by angle gives a horizontal offset of length r in
            // any direction.
            double dx = r * Math.cos(angle) * perpX 
                        - r * Math.sin(angle) * perpZ;
            // Vertical offset spans ±1.5 × tipR.
            double yOff = (RNG.nextDouble() - 0.5) * tipR * 3.0; // Allow vertical randomization
            double dz = r * Math.cos(angle) * perpZ 
                        + r * Math.sin(angle) * perpX;

            // Tip anchored at a fixed 5.5 blocks behind the player's center.
            double tipX = px - dirX * 5.5 + dx;
            double tipY = py + yOff;
            double tipZ = pz - dirZ * 5.5 + dz;

            // Jitter the direction by spread on each axis, then normalize.
            double toX = dirX + (RNG.nextDouble() - 0.5) * spread;
            double toY = dirY + (RNG.nextDouble() - 0.5) * spread;
            double toZ = dirZ + (RNG.nextDouble() - 0.5) * spread;
            // If all three components cancel to about zero, the vector is left unnormalized.
            double toLen = Math.sqrt(toX * toX + toY * toY + toZ * toZ);
            if (toLen > 0.000001) {
                toX /= toLen;
                toY /= toLen;
                toZ /= toLen;
            }

            // About length / spacing particles per beam. For example, length 20 and spacing 0.5
            // give 40.
            for (double d = 0; d < length; d += spacing) {
                double x = tipX + toX * d;
                double y = tipY + toY * d;
                double z = tipZ + toZ * d;
                if (clearR > 0) {
                    // Squared distances are compared, so no square root is needed.
                    double distSq = (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
                    if (distSq < clearR * clearR) continue;
                }
                level.m_8767_(dust, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Parallel formation: every beam follows the locked direction. Each beam's anchor sits around a
     * point 5.5 blocks behind the player, offset sideways by a random radius between the clear and
     * spawn radius and vertically by a random amount.
     */
    private static void spawnParallel(ServerLevel level, Player player,
                                       double px, double py, double pz,
                                       double dirX, double dirY, double dirZ) {
        int beams = VoidBeamsConfig.BEAMS_PER_BURST.get();
        double length = VoidBeamsConfig.BEAM_LENGTH.get();
        double spawnR = VoidBeamsConfig.SPAWN_RADIUS.get();
        double spacing = VoidBeamsConfig.PARTICLE_SPACING.get();
        double clearR = VoidBeamsConfig.CLEAR_RADIUS.get();

        // Deep purple and white/pink/dark red palette.
        int[][] colors = {
                {75, 0, 130},       // deep purple
                {255, 182, 193},    // pink
                {139, 0, 0},        // dark red
                {255, 255, 255}     // white
        };

        for (int i = 0; i < beams; i++) {
            int[] color = colors[RNG.nextInt(colors.length)];
            DustParticleOptions dust = new DustParticleOptions(
                    new Vector3f(color[0] / 255.0f, color[1] / 255.0f, color[2] / 255.0f), 
                    VoidBeamsConfig.BEAM_SCALE.get().floatValue());

            double angle = RNG.nextDouble() * 2.0 * Math.PI;
            // r is uniform between clearR and spawnR. Unlike the cone, no particle is skipped by
            // clearR here.
            double r = clearR + RNG.nextDouble() * (spawnR - clearR);
            // Sideways by the whole of r, to the left or the right of the look direction.
            double side = Math.cos(angle) < 0 ? -r : r;

            double perpX = -dirZ;
            double perpZ = dirX;
            double perpLen = Math.sqrt(perpX * perpX + perpZ * perpZ);
            if (perpLen > 0.000001) { perpX /= perpLen; perpZ /= perpLen; }

            double anchorX = px - dirX * 5.5 + perpX * side;
            // Vertical offset spans ±1.5 × spawnR.
            double anchorY = py + (RNG.nextDouble() - 0.5) * spawnR * 3.0;
            double anchorZ = pz - dirZ * 5.5 + perpZ * side;

            for (double d = 0; d < length; d += spacing) {
                double x = anchorX + dirX * d;
                double y = anchorY + dirY * d;
                double z = anchorZ + dirZ * d;
                level.m_8767_(dust, x, y, z, 1, 0, 0, 0, 0);
            }
        }
    }

    private static MobEffect getDomainEffect() {
        // The lookup runs once. A null result is cached too, so an unregistered effect keeps the
        // handler inactive until restart.
        if (!lookedUp) {
            lookedUp = true;
            cachedEffect = ForgeRegistries.MOB_EFFECTS.getValue(DOMAIN_EXPANSION_RL);
            if (cachedEffect != null) {
                VoidBeamsMod.LOGGER.info("[VoidBeams] bound domain effect: {}", DOMAIN_EXPANSION_RL);
            }
        }
        return cachedEffect;
    }
}
