/*
 * Ensures that every living entity type from the block_factorys_bosses namespace carries Tensura's
 * max aura, max magicule and max spiritual health attributes, which ContentProfiles needs in order
 * to set profile bases.
 */
package com.chad.tensuracompatbossesrise.content;

import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public final class ProfileAttributes {
    private ProfileAttributes() {
    }

    public static void register(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            if (!BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace()
                    .equals("block_factorys_bosses")) {
                continue;
            }
            // Only missing attributes are added, with their default values, so attributes already
            // registered are left as they are.
            if (!event.has(type, TensuraAttributes.MAX_AURA)) { event.add(type, TensuraAttributes.MAX_AURA); }
            if (!event.has(type, TensuraAttributes.MAX_MAGICULE)) { event.add(type, TensuraAttributes.MAX_MAGICULE); }
            if (!event.has(type, TensuraAttributes.MAX_SPIRITUAL_HEALTH)) { event.add(type, TensuraAttributes.MAX_SPIRITUAL_HEALTH); }
        }
    }
}
