// Stand-in for Forge's LazyOptional: a capability's value, present or not.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;

public final class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final T value;

    private LazyOptional(T value) { this.value = value; }

    /**
     * Takes the value itself, where Forge's takes a supplier that it calls on first use.
     */
    public static <T> LazyOptional<T> of(T value) { return value == null ? empty() : new LazyOptional<>(value); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public boolean isPresent() { return value != null; }

    public void ifPresent(Consumer<? super T> consumer) { if (value != null) consumer.accept(value); }

    public Optional<T> resolve() { return Optional.ofNullable(value); }
}
