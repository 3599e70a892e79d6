// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel {
    private final List<Entity> entities = new ArrayList<>();

    public boolean isClientSide() { return false; }

    /**
     * Adds the entity even if the join event is cancelled, unlike NeoForge.
     */
    public void addFreshEntity(Entity entity) {
        entities.add(entity);
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false));
    }

    public void tick() {
        entities.removeIf(Entity::isRemoved);
        List.copyOf(entities).forEach(Entity::tick);
    }
}
