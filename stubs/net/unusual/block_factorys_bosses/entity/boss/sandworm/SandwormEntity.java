// Stand-in for the bosses mod's sandworm: in its intro state for its first 100 ticks.
package net.unusual.block_factorys_bosses.entity.boss.sandworm;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.unusual.block_factorys_bosses.state.*;

public class SandwormEntity extends Mob {
    private static final StateRef<SandwormEntity> INTRO_STATE = new StateRef<>("intro");
    private static final StateRef<SandwormEntity> CHASE_ATTACK_STATE = new StateRef<>("chase_attack");
    private static final StateRef<SandwormEntity> BITE_ATTACK_STATE = new StateRef<>("bite_attack");
    private final StateController<SandwormEntity> stateController = new StateController<>();

    public SandwormEntity(EntityType<? extends SandwormEntity> type, ServerLevel level) {
        super(type, level);
        stateController.setStateActive(INTRO_STATE, true);
    }

    public StateController<SandwormEntity> getStateController() { return stateController; }
    @Override public boolean isInvulnerable() { return super.isInvulnerable(); }
    public StateRef<SandwormEntity> chooseAttackState() { return BITE_ATTACK_STATE; }

    @Override
    public void tick() {
        super.tick();
        if (tickCount == 100) stateController.setStateActive(INTRO_STATE, false);
    }

    /** Hits on body parts go straight to health. */
    public boolean hurt(SandwormEntityPart part, DamageSource source, float amount) {
        setHealth(getHealth() - amount);
        return true;
    }

    public void shootPoisonSpit(LivingEntity target) {
        double damage = 5.0d;
        target.hurt(DamageSource.GENERIC, (float) damage);
    }
}
