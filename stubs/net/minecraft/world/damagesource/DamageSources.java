// Stand-in for Minecraft's DamageSources: the damage sources the mod and the console make.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    /** indirectMagic(direct, causing) */
    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource(new DamageType("indirect_magic"), direct, causing);
    }

    /** mobAttack */
    public DamageSource m_269333_(Entity mob) { return new DamageSource(new DamageType("mob"), mob, mob); }
}
