// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(double baseValue) { this.baseValue = baseValue; }

    public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
    public void removeModifier(ResourceLocation id) { modifiers.remove(id); }

    public void addPermanentModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied");
    }

    // All modifiers are ADD_MULTIPLIED_TOTAL.
    public double getValue() {
        // Ignores each modifier's operation and skips range clamping, unlike Minecraft; base 20
        // with amount 0.5 gives 30.
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) value *= 1.0 + modifier.amount();
        return value;
    }
}
