// Stand-in for the bosses mod's entity registration.
package net.unusual.block_factorys_bosses.init;

import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.unusual.block_factorys_bosses.entity.boss.kraken.summons.*;
import net.unusual.block_factorys_bosses.entity.boss.knight.UnderworldKnightEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.projectile.*;

public final class ModEntities {
    public static EntityType<SwordWaveEntity> SWORD_WAVE;

    private ModEntities() {}

    public static void register() {
        living("sandworm", SandwormEntity::new, 300, 10);
        living("yeti", Mob::new, 150, 8);
        living("underworld_knight", UnderworldKnightEntity::new, 250, 12);
        living("infernal_dragon", Mob::new, 400, 14);
        living("kraken", Mob::new, 350, 12);
        living("pirate_rook", PirateRookEntity::new, 30, 5);
        living("crossbow_pirate", CrossbowPirateEntity::new, 24, 4);
        living("ghost_tentacle", GhostTentacleEntity::new, 40, 6);
        SWORD_WAVE = type("sword_wave", SwordWaveEntity::new);
        type("thrown_kraken_trident", ThrownKrakenTridentEntity::new);
    }

    private static <T extends Mob> void living(String name, BiFunction<EntityType<T>, ServerLevel, T> factory, double health, double attack) {
        EntityType<T> type = type(name, factory);
        type.attributes.put(Attributes.MAX_HEALTH, health);
        type.attributes.put(Attributes.ATTACK_DAMAGE, attack);
    }

    private static <T extends Entity> EntityType<T> type(String name, BiFunction<EntityType<T>, ServerLevel, T> factory) {
        EntityType<T> type = new EntityType<>(factory);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("block_factorys_bosses", name), type);
        return type;
    }
}
