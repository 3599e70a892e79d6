// Stand-in for the bosses mod's thrown kraken trident.
package net.unusual.block_factorys_bosses.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;

public class ThrownKrakenTridentEntity extends Projectile {
    public ThrownKrakenTridentEntity(EntityType<? extends ThrownKrakenTridentEntity> type, ServerLevel level) { super(type, level); }

    public void pullEntity(LivingEntity entity) {
        float damage = 5.0f;
        entity.hurt(DamageSource.GENERIC, damage);
    }
}
