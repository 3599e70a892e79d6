/*
 * Raises the minimum damage of sword waves that the Underworld Knight creates in its tick, by
 * rewriting the damage argument before it reaches the projectile.
 */
package com.chad.tensuracompatbossesrise.mixin.content;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(targets = "net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity", remap = false)
public abstract class MixinKnightProjectiles {
    /**
     * The argument at index 0 is the double given to setBaseDamage, and require = 3 makes the
     * mixin fail to apply unless at least three such calls in tick are matched. For example, a
     * wave set to 12 becomes 18, while one set to 25 stays 25.
     */
    @ModifyArg(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/unusual/block_factorys_bosses/entity/projectile/SwordWaveEntity;setBaseDamage(D)V"),
            index = 0,
            require = 3
    )
    // Sword waves deal at least 18 damage.
    private double trb$swordWaveDamage(double original) {
        return Math.max(original, 18.0);
    }
}
