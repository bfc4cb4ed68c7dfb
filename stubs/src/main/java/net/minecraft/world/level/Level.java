// Stand-in for Minecraft's Level: its entities, time, weather, game rules, and the sounds it was asked to play.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public record Sound(SoundEvent sound, double x, double y, double z, float volume, float pitch) {}

    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource();
    public final List<Sound> sounds = new ArrayList<>();
    public boolean raining;
    protected final List<Entity> entities = new ArrayList<>();
    private final GameRules rules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public GameRules m_46469_() { return rules; }
    public boolean m_46471_() { return raining; }
    public DamageSources m_269111_() { return damageSources; }

    /**
     * Records the sound on either side; in Minecraft the base level plays nothing and only the
     * client level sounds it.
     */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delay) {
        sounds.add(new Sound(sound, x, y, z, volume, pitch));
    }

    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    /**
     * Matches every entity but the excluded one; Minecraft's versions of this and the next query
     * also leave out spectators.
     */
    public List<Entity> m_45933_(Entity except, AABB box) { return m_6443_(Entity.class, box, e -> e != except); }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** Advances the time and ticks every entity. */
    public void tickEntities() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) e.m_8119_();
    }
}
