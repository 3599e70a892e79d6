// Stand-in for Minecraft's DamageSource.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record DamageSource(Set<ResourceLocation> tags) {
    public static final DamageSource GENERIC = new DamageSource(Set.of());

    /**
     * Checks a fixed set here, not the damage type's tags.
     */
    public boolean is(ResourceLocation tag) { return tags.contains(tag); }
}
