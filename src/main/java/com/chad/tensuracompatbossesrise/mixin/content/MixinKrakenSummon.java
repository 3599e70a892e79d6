/*
 * Makes three kraken summon entity types report through ContentSummon whether they count as
 * summons, based on their owner UUID. @Pseudo lets the mixin load when these target classes are
 * absent.
 */
package com.chad.tensuracompatbossesrise.mixin.content;

import com.chad.tensuracompatbossesrise.content.ContentSummon;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;

@Pseudo
@Mixin(targets = {
        "net.unusual.block_factorys_bosses.entity.boss.kraken.summons.PirateRookEntity",
        "net.unusual.block_factorys_bosses.entity.boss.kraken.summons.CrossbowPirateEntity",
        "net.unusual.block_factorys_bosses.entity.boss.kraken.summons.GhostTentacleEntity"
}, remap = false)
public abstract class MixinKrakenSummon implements ContentSummon {
    @Shadow(remap = false)
    public abstract UUID getOwnerUUID();

    @Override
    public boolean trb$isContentSummon() {
        // Only summons that carry an owner UUID count, so one without an owner reports false.
        return getOwnerUUID() != null;
    }
}
