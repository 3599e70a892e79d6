/*
 * Rebalances the sandworm boss. It raises its poison spit damage and makes the worm and its parts
 * unhurtable while the intro state is active. It also sometimes forces a chase attack against a
 * target at mid range. The intro guards both read the shared state controller, and the chase
 * override keeps a per-worm tick stamp between calls of chooseAttackState.
 */
package com.chad.tensuracompatbossesrise.mixin.content;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntity;
import net.unusual.block_factorys_bosses.entity.boss.sandworm.SandwormEntityPart;
import net.unusual.block_factorys_bosses.state.StateController;
import net.unusual.block_factorys_bosses.state.StateRef;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SandwormEntity.class, remap = false)
public abstract class MixinSandwormBalance {
    @Shadow @Final private static StateRef<SandwormEntity> INTRO_STATE;
    @Shadow @Final private static StateRef<SandwormEntity> CHASE_ATTACK_STATE;
    @Shadow public abstract StateController<SandwormEntity> getStateController();

    /**
     * Starts at -200 so the 200-tick cooldown is already over on the first check: at tickCount 0,
     * 0 - (-200) = 200, which is not below 200.
     */
    @Unique private int trb$lastRangedChase = -200;

    /**
     * Every 5.0 double literal in shootPoisonSpit is replaced by 14.0, whatever its role in that
     * method.
     */
    @ModifyConstant(method = "shootPoisonSpit", constant = @Constant(doubleValue = 5.0d))
    private double trb$spitDamage(double original) {
        return 14.0d;
    }

    @Inject(method = "isInvulnerable", at = @At("HEAD"), cancellable = true)
    private void trb$protectIntroduction(CallbackInfoReturnable<Boolean> cir) {
        // Outside the intro the original isInvulnerable logic runs unchanged.
        if (getStateController().isStateActive(INTRO_STATE)) cir.setReturnValue(true);
    }

    @Inject(
            method = "hurt(Lnet/unusual/block_factorys_bosses/entity/boss/sandworm/SandwormEntityPart;Lnet/minecraft/world/damagesource/DamageSource;F)Z",
            at = @At("HEAD"),
            cancellable = true
    )
    private void trb$protectIntroParts(SandwormEntityPart part, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Hits on parts are refused during the intro, except damage tagged as bypassing
        // invulnerability, which still reaches the original hurt logic.
        if (getStateController().isStateActive(INTRO_STATE) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) cir.setReturnValue(false);
    }

    @Inject(method = "chooseAttackState", at = @At("HEAD"), cancellable = true)
    private void trb$pressureRangedTarget(CallbackInfoReturnable<StateRef<SandwormEntity>> cir) {
        Mob mob = (Mob) (Object) this;
        LivingEntity target = mob.getTarget();
        // The override runs only with a visible target and after the cooldown. For example, if a
        // chase was forced at tick 1000, the next one can come no earlier than tick 1200.
        if (target == null || mob.tickCount - trb$lastRangedChase < 200 || !mob.hasLineOfSight(target)) return;

        double distance = mob.distanceTo(target);
        // Only targets between 16 and 36 blocks away, both ends included, are chased. Nearer or
        // farther ones fall through to the normal choice.
        if (distance < 16.0d || distance > 36.0d) return;
        // The stamp is updated only when a chase is actually forced, so failed checks don't
        // restart the cooldown.
        trb$lastRangedChase = mob.tickCount;
        cir.setReturnValue(CHASE_ATTACK_STATE);
    }
}
