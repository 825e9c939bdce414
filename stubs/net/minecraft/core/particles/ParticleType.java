// Stand-in for Minecraft's ParticleType (and SimpleParticleType): a particle by id.
package net.minecraft.core.particles;

public class ParticleType<T> implements ParticleOptions {
    private final String id;

    public ParticleType(String id) { this.id = id; }

    @Override public String describe() { return id; }
}
