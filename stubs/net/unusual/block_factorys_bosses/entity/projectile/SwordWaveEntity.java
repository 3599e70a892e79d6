// Stand-in for the bosses mod's SwordWaveEntity: hits its owner's target on its first tick.
package net.unusual.block_factorys_bosses.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.Projectile;

public class SwordWaveEntity extends Projectile {
    private double baseDamage;

    public SwordWaveEntity(EntityType<? extends SwordWaveEntity> type, ServerLevel level) { super(type, level); }

    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }

    @Override
    public void tick() {
        super.tick();
        if (getOwner() instanceof Mob owner && owner.getTarget() != null) owner.getTarget().hurt(DamageSource.GENERIC, (float) baseDamage);
        discard();
    }
}
