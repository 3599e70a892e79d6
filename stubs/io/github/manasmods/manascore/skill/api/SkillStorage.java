// Stand-in for ManasCore's skill storage.
package io.github.manasmods.manascore.skill.api;

import java.util.*;

public class SkillStorage {
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();

    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) { return Optional.ofNullable(skills.get(skill)); }
    public Collection<ManasSkillInstance> getLearnedSkills() { return skills.values(); }
    public void learnSkill(ManasSkillInstance instance) { skills.putIfAbsent(instance.getSkill(), instance); }
}
