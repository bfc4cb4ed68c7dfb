// Stand-in for Minecraft's GameRules: rules registered by key, each level holding its own values.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new HashMap<>();
    private final Map<Key<?>, Object> rules = new HashMap<>();

    static <T> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRule(Key<T> key) { return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).factory.get()); }

    public boolean m_46207_(Key<BooleanValue> key) { return getRule(key).get(); }

    public enum Category { MISC }

    /**
     * Keys compare by identity here, while Minecraft's keys compare by their id string.
     */
    public static final class Key<T> {
        public final String id;
        public final Category category;

        Key(String id, Category category) {
            this.id = id;
            this.category = category;
        }
    }

    public static class Type<T> {
        private final Supplier<T> factory;

        Type(Supplier<T> factory) { this.factory = factory; }
    }

    public static class BooleanValue {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(() -> new BooleanValue(defaultValue)); }

        public boolean get() { return value; }
        /**
         * Only stores the value; Minecraft's setter also runs the rule's change callback.
         */
        public void set(boolean value) { this.value = value; }
    }
}
