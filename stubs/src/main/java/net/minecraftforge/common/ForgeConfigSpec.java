// Stand-in for Forge's ForgeConfigSpec: values in sections, read from a TOML file; a missing, mistyped or out-of-range value is taken at its default.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file if it exists; every value it does not hold correctly falls back to its default. */
    public void load(Path file) throws IOException {
        Config config = Config.inMemory();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(reader);
            }
        }
        // A missing file leaves every value at its default, and nothing is written back, while
        // Forge creates the file and saves corrected values.
        for (ConfigValue<?> value : values) value.set(config.get(value.path));
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped here; Forge keeps them and writes them into the config file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(path(name), def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(path(name), def, min, max)); }
        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(path(name), def)); }
        public <T> ConfigValue<T> define(String name, T def) { return add(new ConfigValue<>(path(name), def)); }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(values); }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private T value;

        ConfigValue(List<String> path, T def) {
            this.path = path;
            this.def = def;
        }

        /**
         * Before load this gives the default, where Forge throws because no config is loaded yet.
         */
        public T get() { return value != null ? value : def; }

        void set(Object raw) { value = accept(raw); }

        @SuppressWarnings("unchecked")
        T accept(Object raw) { return def.getClass().isInstance(raw) ? (T) raw : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int def, int min, int max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer accept(Object raw) { return raw instanceof Integer i && i >= min && i <= max ? i : null; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double def, double min, double max) {
            super(path, def);
            this.min = min;
            this.max = max;
        }

        @Override
        Double accept(Object raw) { return raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def) { super(path, def); }
    }
}
