// Stand-in for the Tensura mod's skill registration.
package io.github.manasmods.tensura.registry.skill;

import io.github.manasmods.manascore.skill.api.*;

import net.minecraft.resources.ResourceLocation;

public final class TensuraSkills {
    private TensuraSkills() {}

    public static void register() {
        // Registers just three skills, while the mod registers many more.
        for (String path : new String[] {"self_regeneration", "magic_sense", "strength"}) {
            SkillAPI.getSkillRegistry().register(ResourceLocation.fromNamespaceAndPath("tensura", path), new ManasSkill());
        }
    }
}
