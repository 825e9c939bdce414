// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Declares only a few vanilla sounds, unlike Minecraft's class, which declares every one.
 */
public final class SoundEvents {
    public static final SoundEvent f_11983_ = of("block.glass.break");
    public static final SoundEvent f_11985_ = of("block.glass.hit");
    public static final SoundEvent f_12314_ = of("entity.player.attack.knockback");
    public static final SoundEvent f_12313_ = of("entity.player.attack.crit");
    public static final SoundEvent f_11913_ = of("entity.generic.explode");
    public static final SoundEvent f_12376_ = of("block.respawn_anchor.charge");
    public static final SoundEvent f_11874_ = of("item.firecharge.use");
    public static final SoundEvent f_12317_ = of("entity.player.attack.sweep");

    private SoundEvents() {}

    private static SoundEvent of(String path) { return new SoundEvent(new ResourceLocation("minecraft", path)); }
}
