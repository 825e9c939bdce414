// Stand-in for Minecraft's ParticleOptions: a particle with its parameters, shown by id.
package net.minecraft.core.particles;

public interface ParticleOptions {
    String describe();
}
