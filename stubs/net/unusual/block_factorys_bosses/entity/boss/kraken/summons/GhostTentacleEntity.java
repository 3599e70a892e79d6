// Stand-in for the bosses mod's ghost tentacle.
package net.unusual.block_factorys_bosses.entity.boss.kraken.summons;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;

public class GhostTentacleEntity extends Mob {
    private UUID ownerUUID;

    public GhostTentacleEntity(EntityType<? extends GhostTentacleEntity> type, ServerLevel level) { super(type, level); }

    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
}
