// Stand-in for Minecraft's EntityDimensions: an entity's width and height.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float width;
    public final float height;

    public EntityDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public EntityDimensions m_20388_(float scale) { return new EntityDimensions(width * scale, height * scale); }
}
