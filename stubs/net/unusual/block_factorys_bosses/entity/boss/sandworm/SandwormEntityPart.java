// Stand-in for the bosses mod's SandwormEntityPart.
package net.unusual.block_factorys_bosses.entity.boss.sandworm;

import net.minecraft.world.damagesource.DamageSource;

public record SandwormEntityPart(SandwormEntity parent) {
    public boolean hurt(DamageSource source, float amount) {
        return parent.hurt(this, source, amount);
    }
}
