// Stand-in for Blaze3D's RenderSystem: the renderer is not rebuilt, so these set no GPU state.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static void setShader(Supplier<?> shader) {}
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
}
