// Stand-in for the Tensura mod's TensuraAttributes.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public final class TensuraAttributes {
    /**
     * These attributes are never registered here, unlike the mod's real ones.
     */
    public static final Holder<Attribute> MAX_AURA = new Holder<>(new Attribute("tensura.max_aura", 0.0));
    public static final Holder<Attribute> MAX_MAGICULE = new Holder<>(new Attribute("tensura.max_magicule", 0.0));
    public static final Holder<Attribute> MAX_SPIRITUAL_HEALTH = new Holder<>(new Attribute("tensura.max_spiritual_health", 0.0));

    private TensuraAttributes() {}
}
