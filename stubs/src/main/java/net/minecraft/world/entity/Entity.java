// Stand-in for Minecraft's Entity (with Forge's persistent data and capabilities): position, motion, size and state.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public class Entity {
    private static final double GRAVITY = 0.05;

    public int f_19797_;
    public float f_19789_;
    public float f_19859_;
    public float f_19860_;
    /** Set where a player's new velocity must reach its client. */
    public boolean f_19864_;
    private float yRot;
    private float xRot;
    private final EntityType type;
    private final Level level;
    private double x, y, z;
    private Vec3 velocity = Vec3.f_82478_;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean removed;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public Entity(EntityType type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.dimensions;
        this.eyeHeight = dimensions.height * 0.85f;
        MinecraftForge.EVENT_BUS.post(new AttachCapabilitiesEvent(this, capabilities));
    }

    public Level m_9236_() { return level; }
    public EntityType m_6095_() { return type; }
    public UUID m_20148_() { return uuid; }
    /**
     * This gives the Java class's simple name, unlike Minecraft, which gives the custom name or
     * the entity type's translated name.
     */
    public Component m_7755_() { return new Component(getClass().getSimpleName()); }
    public CompoundTag getPersistentData() { return persistentData; }
    public MinecraftServer m_20194_() { return level instanceof ServerLevel server ? server.getServer() : null; }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        return new LazyOptional<>((T) capabilities.get(capability));
    }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_20205_() { return dimensions.width; }
    public float m_20206_() { return dimensions.height; }
    public float getEyeHeight() { return eyeHeight; }

    public AABB m_20191_() {
        double r = dimensions.width / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + dimensions.height, z + r);
    }

    /** Takes the size the Forge bus settles on for this entity's type. */
    public void m_6210_() {
        EntityEvent.Size event = new EntityEvent.Size(this, type.dimensions, type.dimensions.height * 0.85f);
        MinecraftForge.EVENT_BUS.post(event);
        dimensions = event.getNewSize();
        eyeHeight = event.getNewEyeHeight();
    }

    public Vec3 m_20184_() { return velocity; }
    public void m_20256_(Vec3 velocity) { this.velocity = velocity; }
    public void m_20334_(double x, double y, double z) { this.velocity = new Vec3(x, y, z); }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public boolean isNoGravity() { return noGravity; }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    /** The look direction of the current rotation. */
    public Vec3 m_20154_() {
        double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(-xRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isInvulnerable() { return invulnerable; }
    public boolean m_6084_() { return !removed; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    /** One tick: remembers the rotation, moves by its velocity, then falls unless it has no gravity. */
    public void m_8119_() {
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
        setPos(x + velocity.f_82479_, y + velocity.f_82480_, z + velocity.f_82481_);
        // Falling here is a flat 0.05 per tick, with no drag or collision and with the move done
        // in the base Entity tick. In Minecraft, movement and gravity are worked out by the
        // subclasses.
        if (!noGravity) velocity = velocity.m_82520_(0, -GRAVITY, 0);
    }
}
