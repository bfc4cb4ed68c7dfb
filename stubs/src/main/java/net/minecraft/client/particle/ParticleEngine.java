// Stand-in for Minecraft's ParticleEngine: providers with their sprite sets, filled from the particle JSON when resources load, and the live particles.
package net.minecraft.client.particle;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, List<TextureAtlasSprite>> spriteSets = new HashMap<>();
    /**
     * One unbounded list; Minecraft's engine keeps a queue per render type that drops the oldest
     * past 16384.
     */
    public final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void m_107378_(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        spriteSets.put(type, sprites);
        providers.put(type, registration.create((age, lifetime) -> sprites.get(age * (sprites.size() - 1) / lifetime)));
    }

    /** A resource reload: every registered sprite set is read again from its particle JSON. */
    public void reload() {
        spriteSets.forEach((type, sprites) -> {
            sprites.clear();
            sprites.addAll(loadSprites(ForgeRegistries.PARTICLE_TYPES.getKey(type)));
        });
    }

    /** The sprites named by assets/NAMESPACE/particles/PATH.json. */
    private static List<TextureAtlasSprite> loadSprites(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream(path))) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            for (JsonElement texture : json.getAsJsonArray("textures")) sprites.add(new TextureAtlasSprite(new ResourceLocation(texture.getAsString())));
        } catch (Exception e) {
            throw new IllegalStateException("Missing particle definition " + path, e);
        }
        return sprites;
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(ClientLevel level, T options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        // Added to the live list at once; Minecraft's engine queues new particles and moves them
        // in on its next tick.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.m_5989_();
        particles.removeIf(p -> !p.isAlive());
    }
}
