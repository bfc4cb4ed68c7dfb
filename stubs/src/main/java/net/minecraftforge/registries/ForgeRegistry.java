// Stand-in for Forge's registries: entries by name, and names by entry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> byName = new HashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public T getValue(ResourceLocation name) { return byName.get(name); }

    public ResourceLocation getKey(T value) { return byValue.get(value); }

    void register(ResourceLocation name, T value) {
        // A repeated name just overwrites the old entry, while Forge throws on it.
        byName.put(name, value);
        byValue.put(value, name);
    }
}
