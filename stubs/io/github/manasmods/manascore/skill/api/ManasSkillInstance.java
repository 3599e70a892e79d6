// Stand-in for ManasCore's ManasSkillInstance.
package io.github.manasmods.manascore.skill.api;

import net.minecraft.world.entity.LivingEntity;

public class ManasSkillInstance {
    private final ManasSkill skill;
    private double mastery;
    private boolean toggled;

    public ManasSkillInstance(ManasSkill skill) { this.skill = skill; }

    public ManasSkill getSkill() { return skill; }
    public double getMastery() { return mastery; }
    public void setMastery(double mastery) { this.mastery = mastery; }
    public boolean isToggled() { return toggled; }
    public void setToggled(boolean toggled) { this.toggled = toggled; }
    // The stand-in skills have no effect and no client to sync.
    public void onToggleOn(LivingEntity entity) {}
    public void markDirty() {}
}
