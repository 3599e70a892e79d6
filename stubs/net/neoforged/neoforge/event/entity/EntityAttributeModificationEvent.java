// Stand-in for NeoForge's EntityAttributeModificationEvent.
package net.neoforged.neoforge.event.entity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.neoforged.bus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> types;

    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types) { this.types = types; }

    public List<EntityType<? extends LivingEntity>> getTypes() { return types; }
    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) { return type.attributes.containsKey(attribute); }
    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) { type.attributes.put(attribute, attribute.value().defaultValue()); }
}
