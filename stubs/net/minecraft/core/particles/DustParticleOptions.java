// Stand-in for Minecraft's DustParticleOptions: coloured dust of a given scale.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public String describe() {
        int rgb = Math.round(color.x * 255) << 16 | Math.round(color.y * 255) << 8 | Math.round(color.z * 255);
        return String.format("minecraft:dust #%06X %.2f", rgb, scale);
    }
}
