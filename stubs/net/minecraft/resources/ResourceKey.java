// Stand-in for Minecraft's ResourceKey: a typed registry key, here the dimension of a level.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<T> create(ResourceLocation location) { return new ResourceKey<>(location); }

    public ResourceLocation m_135782_() { return location; }

    /**
     * Equal by location alone here; Minecraft's keys also differ by the registry they belong to.
     */
    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }

    @Override public int hashCode() { return location.hashCode(); }

    @Override public String toString() { return location.toString(); }
}
