// Stand-in for Forge's LazyOptional: a capability's value, or none.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
    private final T value;

    public LazyOptional(T value) { this.value = value; }

    public boolean isPresent() { return value != null; }

    public T orElse(T other) { return value != null ? value : other; }
}
