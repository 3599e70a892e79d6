// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private MobSpawnType spawnType;

    public Mob(EntityType<? extends Mob> type, ServerLevel level) { super(type, level); }

    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public MobSpawnType getSpawnType() { return spawnType; }
    public void setSpawnType(MobSpawnType spawnType) { this.spawnType = spawnType; }

    // Same level and at most 128 blocks away; no blocks stand in the way here.
    public boolean hasLineOfSight(Entity entity) { return entity.level() == level() && distanceTo(entity) <= 128.0F; }
}
