// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.BiFunction;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class EntityType<T extends Entity> {
    /**
     * Attributes live on the type here, not in a separate attribute supplier.
     */
    public final Map<Holder<Attribute>, Double> attributes = new LinkedHashMap<>();
    private final BiFunction<EntityType<T>, ServerLevel, T> factory;

    public EntityType(BiFunction<EntityType<T>, ServerLevel, T> factory) { this.factory = factory; }

    public T create(ServerLevel level) { return factory.apply(this, level); }
}
