// Stand-in for ManasCore's SkillAPI.
package io.github.manasmods.manascore.skill.api;

import java.util.*;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final Registry<ManasSkill> SKILLS = new Registry<>();
    private static final Map<LivingEntity, SkillStorage> STORAGES = new WeakHashMap<>();

    private SkillAPI() {}

    public static Registry<ManasSkill> getSkillRegistry() { return SKILLS; }
    /**
     * Kept in a weak map here, so never saved with the entity.
     */
    public static SkillStorage getSkillsFrom(LivingEntity entity) { return STORAGES.computeIfAbsent(entity, ignored -> new SkillStorage()); }
}
