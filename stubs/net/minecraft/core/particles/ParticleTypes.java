// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final ParticleType<ParticleType<?>> f_123766_ = new ParticleType<>("minecraft:sweep_attack");
    public static final ParticleType<ParticleType<?>> f_123797_ = new ParticleType<>("minecraft:crit");
    public static final ParticleType<BlockParticleOption> f_123794_ = new ParticleType<>("minecraft:block");

    private ParticleTypes() {}
}
