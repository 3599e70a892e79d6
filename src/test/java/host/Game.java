// Loads the mods through host.Server as the test session opens, before any net.unusual class loads.
package host;

import java.io.IOException;
import java.nio.file.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.*;

import org.junit.platform.launcher.LauncherSessionListener;

public final class Game implements LauncherSessionListener {
    /**
     * Static initializers run in order, so the mods and the Mixin hook load here, before the
     * failure check below.
     */
    public static final IEventBus MOD_BUS = Server.loadMods();
    public static final Path CONFIG = FMLPaths.CONFIGDIR.get();
    public static final String OWNER = "tensura_compat_bosses_rise/content_profiles.json", INHERITED = "tensura_rebalanced/content_profiles.json";

    static {
        // A class whose transform failed still loads untransformed, so this turns the recorded
        // failure into an error as soon as Game loads.
        if (MixinHost.failure != null) throw new AssertionError("a mixin was not applied", MixinHost.failure);
    }

    // Every field; keys in extra win. Files are read leniently, so single quotes do.
    public static String profile(String mob, String extra) {
        return "'block_factorys_bosses:" + mob + "':{'revision':1,'ep':1000,'auraFraction':0.25,'healthMultiplier':2,'attackMultiplier':1.5,"
                + "'noRewards':false,'skills':[],'rationale':'','regenerationPercentPerSecond':0" + extra + "}";
    }

    // Restarts the server with only the given config files (path, text, ...).
    public static void start(String... files) throws IOException {
        // Stopping first clears what the last start loaded, and with no arguments neither config
        // file exists. Arguments pair a path with its text, so an odd count throws.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        Files.deleteIfExists(CONFIG.resolve(OWNER));
        Files.deleteIfExists(CONFIG.resolve(INHERITED));
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(CONFIG.resolve(files[i]).getParent());
            Files.writeString(CONFIG.resolve(files[i]), files[i + 1]);
        }
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
    }

    public static void owner(String... profiles) throws IOException {
        // The _regenerationDefaults marker keeps load from rewriting the file, as
        // ownerFileWinsAndIsRewrittenOnlyByTheRegenerationUpgrade shows.
        start(OWNER, "{'_regenerationDefaults':2,'mobs':{" + String.join(",", profiles) + "}}");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> T mob(ServerLevel level, String mob) {
        // Creates the entity without adding it to the level or posting spawn events; a wrong T
        // fails with ClassCastException at the caller.
        return (T) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("block_factorys_bosses", mob)).create(level);
    }
}
