// Stand-in for Minecraft's LivingEntity: health, effects and being hurt (Forge's LivingAttackEvent first).
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.GameOutput;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

/**
 * Health is a plain field with a fixed maximum of 20, and a hit while the hurt cooldown is above
 * 10 deals nothing, whereas Minecraft still applies the part exceeding the last hit.
 */
public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0f;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    /** getMaxHealth */
    public float m_21233_() { return 20.0f; }

    public float m_21223_() { return health; }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    /** addEffect: a new effect is announced, a running one refreshed. */
    public boolean m_7292_(MobEffectInstance inst) {
        if (effects.put(inst.m_19544_(), inst) == null) {
            GameOutput.print("[effect] " + describe() + " " + inst.m_19544_() + " " + inst.m_19557_() + " ticks");
        }
        return true;
    }

    /** swing */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {}

    /** hurt: LivingAttackEvent may cancel it; a fresh hit inside the cooldown does nothing. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (f_19802_ > 10) return false;
        health = Math.max(0, health - amount);
        f_19802_ = 20;
        Entity by = source.m_7639_();
        GameOutput.print(String.format("[damage] %s took %.1f %s%s (health %.1f)", describe(), amount,
                source.type().msgId(), by == null ? "" : " from " + by.describe(), health));
        if (health <= 0) discard();
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tickDown()) it.remove();
        }
    }
}
