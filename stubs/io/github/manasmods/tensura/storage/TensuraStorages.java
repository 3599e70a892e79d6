// Stand-in for the Tensura mod's TensuraStorages.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.*;

import net.minecraft.world.entity.*;

public final class TensuraStorages {
    private static final Map<Entity, IExistence> EXISTENCES = new WeakHashMap<>();

    private TensuraStorages() {}

    /**
     * Kept in a weak map here, so values are never saved with the entity.
     */
    public static IExistence getExistenceFrom(Entity entity) { return EXISTENCES.computeIfAbsent(entity, ignored -> new Existence()); }

    private static final class Existence implements IExistence {
        private MobSpawnType spawnType;
        private boolean skippingEPDrop;
        private double ep, aura, magicule, spiritualHealth;

        public MobSpawnType getSpawnType() { return spawnType; }
        public void setSpawnType(MobSpawnType spawnType) { this.spawnType = spawnType; }
        public boolean isSkippingEPDrop() { return skippingEPDrop; }
        public void setSkippingEPDrop(boolean skipping) { skippingEPDrop = skipping; }
        public double getEP() { return ep; }
        public void setEP(double ep) { this.ep = ep; }
        public double getAura() { return aura; }
        public void setAura(double aura) { this.aura = aura; }
        public double getMagicule() { return magicule; }
        public void setMagicule(double magicule) { this.magicule = magicule; }
        public double getSpiritualHealth() { return spiritualHealth; }
        public void setSpiritualHealth(double spiritualHealth) { this.spiritualHealth = spiritualHealth; }
        /**
         * Empty here, while the mod's storage marks its data to be synced.
         */
        public void markDirty() {}
    }
}
