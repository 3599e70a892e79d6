/*
 * Mod entry point: on construction it hooks attribute registration for the boss entity types onto
 * the mod event bus, registers the profile game-event listeners, and logs that registration
 * finished.
 */
package com.chad.tensuracompatbossesrise;

import com.chad.tensuracompatbossesrise.content.ContentProfiles;
import com.chad.tensuracompatbossesrise.content.ProfileAttributes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.LoggerFactory;

@Mod(TensuraCompat.MODID)
public final class TensuraCompat {
    public static final String MODID = "tensura_compat_bosses_rise";

    public TensuraCompat(IEventBus bus) {
        bus.addListener(ProfileAttributes::register);
        ContentProfiles.register();
        LoggerFactory.getLogger("TensuraCompatBossesRise")
                .info("Registered block_factorys_bosses compatibility profiles");
    }
}
