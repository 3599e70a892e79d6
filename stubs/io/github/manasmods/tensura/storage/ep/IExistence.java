// Stand-in for the Tensura mod's IExistence.
package io.github.manasmods.tensura.storage.ep;

import net.minecraft.world.entity.MobSpawnType;

public interface IExistence {
    MobSpawnType getSpawnType();
    void setSpawnType(MobSpawnType spawnType);
    boolean isSkippingEPDrop();
    void setSkippingEPDrop(boolean skipping);
    double getEP();
    void setEP(double ep);
    double getAura();
    void setAura(double aura);
    double getMagicule();
    void setMagicule(double magicule);
    double getSpiritualHealth();
    void setSpiritualHealth(double spiritualHealth);
    void markDirty();
}
