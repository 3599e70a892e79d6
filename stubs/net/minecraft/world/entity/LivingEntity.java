// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.*;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final CompoundTag persistentData = new CompoundTag();
    private float health;
    public int deathTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, ServerLevel level) {
        super(type, level);
        type.attributes.forEach((attribute, base) -> attributes.put(attribute, new AttributeInstance(base)));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.get(attribute); }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return Objects.requireNonNull(attributes.get(attribute), attribute.value().name()).getValue();
    }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.clamp(health, 0.0F, getMaxHealth()); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public boolean isDeadOrDying() { return health <= 0.0F; }
    @Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
    public CompoundTag getPersistentData() { return persistentData; }

    public void heal(float amount) {
        if (health > 0.0F) setHealth(health + amount);
    }

    public boolean hurt(DamageSource source, float amount) {
        // Subtracts the full amount with no armor, hurt cooldown or damage events, unlike
        // Minecraft.
        if (isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) || isDeadOrDying()) return false;
        setHealth(health - amount);
        return true;
    }
}
