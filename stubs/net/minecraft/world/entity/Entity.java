// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public abstract class Entity {
    private final EntityType<?> type;
    private final ServerLevel level;
    private boolean removed;
    private double x, y, z;
    public int tickCount;

    protected Entity(EntityType<? extends Entity> type, ServerLevel level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }
    public ServerLevel level() { return level; }
    public void tick() { tickCount++; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }
    public boolean isAlive() { return !removed; }
    /**
     * Always false here, unlike Minecraft, where setInvulnerable can make it true.
     */
    public boolean isInvulnerable() { return false; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float distanceTo(Entity other) { return (float) Math.sqrt(Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2)); }
}
