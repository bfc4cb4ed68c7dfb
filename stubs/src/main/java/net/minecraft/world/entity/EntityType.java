// Stand-in for Minecraft's EntityType: a kind of entity with its default size.
package net.minecraft.world.entity;

public class EntityType {
    public final EntityDimensions dimensions;

    public EntityType(float width, float height) {
        this.dimensions = new EntityDimensions(width, height);
    }
}
