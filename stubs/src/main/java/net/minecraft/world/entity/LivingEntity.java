// Stand-in for Minecraft's LivingEntity: health, and mob effects that tick down on the server.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0f;

    public LivingEntity(EntityType type, Level level) { super(type, level); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    /**
     * Always replaces and returns true; Minecraft merges with an existing instance and can return
     * false.
     */
    public boolean m_7292_(MobEffectInstance instance) {
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (isInvulnerable() || !m_6084_()) return false;
        // Takes damage straight off health, without Minecraft's armor, hurt cooldown or death
        // handling.
        health = Math.max(0.0f, health - amount);
        return true;
    }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) return; // effects tick on the server; the client holds what it was sent
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            instance.getEffect().applyEffectTick(this, instance.m_19564_());
            if (!instance.tick()) effects.remove(instance.getEffect(), instance);
        }
    }
}
