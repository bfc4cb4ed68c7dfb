// Stand-in for Minecraft's CompoundTag: a map of named numeric tags (booleans are bytes, as in the game).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> tags = new HashMap<>();

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public int m_128451_(String key) { return tags.getOrDefault(key, 0).intValue(); }
    public double m_128459_(String key) { return tags.getOrDefault(key, 0).doubleValue(); }
    public boolean m_128471_(String key) { return tags.getOrDefault(key, 0).byteValue() != 0; }
    public void m_128473_(String key) { tags.remove(key); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128347_(String key, double value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
}
