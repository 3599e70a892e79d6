/*
 * Changes the fixed 5.0 damage used when the kraken trident pulls an entity, but only when the
 * trident was thrown by the kraken boss itself. Any other owner, or no owner, keeps the old value.
 */
package com.chad.tensuracompatbossesrise.mixin.content;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "net.unusual.block_factorys_bosses.entity.projectile.ThrownKrakenTridentEntity", remap = false)
public abstract class MixinKrakenProjectile {
    /**
     * Every 5.0f float literal in pullEntity passes through this method.
     */
    @ModifyConstant(method = "pullEntity", constant = @Constant(floatValue = 5.0f))
    private float trb$bossTridentDamage(float original) {
        Entity owner = ((Projectile) (Object) this).getOwner();
        // The owner's type is looked up by its registry id string, so a kraken-owned trident does
        // 24 instead of 5, and a null owner short-circuits before the lookup.
        return owner != null && BuiltInRegistries.ENTITY_TYPE.getKey(owner.getType()).toString().equals("block_factorys_bosses:kraken") ? 24.0f : original;
    }
}
