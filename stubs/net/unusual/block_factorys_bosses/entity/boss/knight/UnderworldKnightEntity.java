// Stand-in for the bosses mod's underworld knight: three sword waves at its target every 40 ticks.
package net.unusual.block_factorys_bosses.entity.boss.knight;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.unusual.block_factorys_bosses.entity.projectile.SwordWaveEntity;
import net.unusual.block_factorys_bosses.init.ModEntities;

public class UnderworldKnightEntity extends Mob {
    public UnderworldKnightEntity(EntityType<? extends UnderworldKnightEntity> type, ServerLevel level) { super(type, level); }

    @Override
    public void tick() {
        super.tick();
        if (getTarget() == null || tickCount % 40 != 0) return;
        wave().setBaseDamage(12.0);
        wave().setBaseDamage(12.0);
        wave().setBaseDamage(22.0);
    }

    private SwordWaveEntity wave() {
        SwordWaveEntity wave = ModEntities.SWORD_WAVE.create(level());
        wave.setOwner(this);
        level().addFreshEntity(wave);
        return wave;
    }
}
