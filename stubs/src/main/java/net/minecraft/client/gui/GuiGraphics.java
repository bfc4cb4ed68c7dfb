// Stand-in for Minecraft's GuiGraphics: keeps each texture it was asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Blit(ResourceLocation texture, int x, int y, int width, int height) {}

    public final List<Blit> drawn = new ArrayList<>();

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        drawn.add(new Blit(texture, x, y, width, height));
    }
}
