// Stand-in for Minecraft's ResourceManager: finds assets on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    public Optional<URL> m_213713_(ResourceLocation location) {
        return Optional.ofNullable(ClassLoader.getSystemResource("assets/" + location.getNamespace() + "/" + location.getPath()));
    }
}
