// Stand-in for the Tensura mod's SkillHelper.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.*;

import net.minecraft.world.entity.LivingEntity;

public final class SkillHelper {
    private SkillHelper() {}

    // Only -1, for good, is passed as duration.
    public static void learnSkill(LivingEntity entity, ManasSkillInstance instance, int duration) {
        SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }
}
