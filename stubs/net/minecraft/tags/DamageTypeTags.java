// Stand-in for Minecraft's DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public final class DamageTypeTags {
    /**
     * A plain id here, not a TagKey as in the game.
     */
    public static final ResourceLocation BYPASSES_INVULNERABILITY =
            ResourceLocation.fromNamespaceAndPath("minecraft", "bypasses_invulnerability");

    private DamageTypeTags() {}
}
