// Stand-in for NeoForge's EntityJoinLevelEvent.
package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

/**
 * Cannot be cancelled here, unlike NeoForge's, which can stop the entity joining.
 */
public class EntityJoinLevelEvent extends Event {
    private final Entity entity;
    private final ServerLevel level;
    private final boolean loadedFromDisk;

    public EntityJoinLevelEvent(Entity entity, ServerLevel level, boolean loadedFromDisk) {
        this.entity = entity;
        this.level = level;
        this.loadedFromDisk = loadedFromDisk;
    }

    public Entity getEntity() { return entity; }
    public ServerLevel getLevel() { return level; }
    public boolean loadedFromDisk() { return loadedFromDisk; }
}
