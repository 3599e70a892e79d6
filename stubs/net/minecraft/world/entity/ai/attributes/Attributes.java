// Stand-in for Minecraft's Attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

/**
 * Only two of the game's attributes are here.
 */
public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = new Holder<>(new Attribute("generic.max_health", 20.0));
    public static final Holder<Attribute> ATTACK_DAMAGE = new Holder<>(new Attribute("generic.attack_damage", 2.0));

    private Attributes() {}
}
