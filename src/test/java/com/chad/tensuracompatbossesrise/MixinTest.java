// Jobs 9 to 12: the mixins on the bosses mod's classes.
package com.chad.tensuracompatbossesrise;

import static host.Game.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.manasmods.tensura.storage.TensuraStorages;

import java.util.*;

import host.Server;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.*;
import net.unusual.block_factorys_bosses.entity.projectile.ThrownKrakenTridentEntity;
import net.unusual.block_factorys_bosses.state.StateRef;

import org.junit.jupiter.api.Test;

class MixinTest {
    final ServerLevel level = new ServerLevel();

    @Test
    void krakenSummonsWithAnOwnerDropNoEP() throws Exception {
        // This test runs with neither config file present.
        start();
        for (String id : List.of("pirate_rook", "crossbow_pirate", "ghost_tentacle")) {
            Mob owned = Server.spawn(level, "block_factorys_bosses:" + id), free = Server.spawn(level, "block_factorys_bosses:" + id);
            // setOwnerUUID is found by name on each runtime class, so one loop covers all three
            // types. After one tick, only the owned mob skips its EP drop.
            owned.getClass().getMethod("setOwnerUUID", UUID.class).invoke(owned, UUID.randomUUID());
            Server.tick(level);
            assertEquals(List.of(true, false), List.of(TensuraStorages.getExistenceFrom(owned).isSkippingEPDrop(), TensuraStorages.getExistenceFrom(free).isSkippingEPDrop()));
        }
    }

    @Test
    void knightSwordWavesDealAtLeastEighteen() {
        Mob knight = mob(level, "underworld_knight"), target = mob(level, "infernal_dragon");
        level.addFreshEntity(knight);
        knight.setTarget(target);
        // After 41 level ticks, the target has gone from 400 health through hits of 18, 18 and 22.
        for (int i = 0; i < 41; i++) level.tick();
        assertEquals(400 - 18 - 18 - 22, target.getHealth());
    }

    @Test
    void krakenTridentPullsForTwentyFourOnlyForTheKraken() {
        ThrownKrakenTridentEntity trident = mob(level, "thrown_kraken_trident");
        Mob target = mob(level, "infernal_dragon");
        // A pull with no owner and a pull with the yeti as owner deal 5 each; only the kraken's
        // pull deals 24.
        trident.pullEntity(target);
        for (String owner : List.of("yeti", "kraken")) {
            trident.setOwner(mob(level, owner));
            trident.pullEntity(target);
        }
        assertEquals(400 - 5 - 5 - 24, target.getHealth());
    }

    @Test
    void sandwormSpitIntroAndChasePressure() {
        SandwormEntity worm = mob(level, "sandworm");
        Mob target = mob(level, "infernal_dragon");
        worm.shootPoisonSpit(target);
        assertEquals(400 - 14, target.getHealth());
        SandwormEntityPart part = new SandwormEntityPart(worm);
        // While young, the worm refuses a generic hit through its part but takes damage tagged as
        // bypassing invulnerability.
        assertEquals(List.of(true, false, true), List.of(worm.isInvulnerable(), worm.hurt(part, DamageSource.GENERIC, 10),
                worm.hurt(part, new DamageSource(Set.of(DamageTypeTags.BYPASSES_INVULNERABILITY)), 10)));
        // After 100 ticks of age, generic hits land.
        age(worm, 100);
        assertEquals(List.of(false, true), List.of(worm.isInvulnerable(), worm.hurt(part, DamageSource.GENERIC, 10)));

        // bite is what the worm picks while it has no target.
        StateRef<SandwormEntity> chase = new StateRef<>("chase_attack"), bite = worm.chooseAttackState();
        worm.setTarget(target);
        // At age 100, only a target placed at x = 16 draws the chase; 15.9 and 20 give the bite.
        assertEquals(List.of(bite, chase, bite), List.of(choose(worm, 15.9), choose(worm, 16), choose(worm, 20)));
        // At age 299 a target at 20 still gets the bite; one tick later, 36 draws the chase but
        // 36.1 does not.
        age(worm, 199);
        assertEquals(bite, choose(worm, 20));
        age(worm, 1);
        assertEquals(List.of(bite, chase), List.of(choose(worm, 36.1), choose(worm, 36)));
        age(worm, 200);
        // A target in another level gets the bite even at 20.
        worm.setTarget(mob(new ServerLevel(), "yeti"));
        assertEquals(bite, choose(worm, 20));
    }

    static void age(SandwormEntity worm, int ticks) {
        for (int i = 0; i < ticks; i++) worm.tick();
    }

    /**
     * Moves the current target to the given distance along x, then asks again, so a target must
     * already be set.
     */
    static StateRef<SandwormEntity> choose(SandwormEntity worm, double distance) {
        worm.getTarget().setPos(distance, 0, 0);
        return worm.chooseAttackState();
    }
}
