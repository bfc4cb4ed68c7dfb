// Stand-in for Minecraft's PathNavigation: whether a mob is following a path.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public boolean moving;

    public void m_26573_() { moving = false; }
}
