// Jobs 1 to 8: the mod's start, attributes, profile files, validation, spawn reasons, apply, regeneration, stop.
package com.chad.tensuracompatbossesrise;

import static host.Game.*;
import static io.github.manasmods.tensura.registry.attribute.TensuraAttributes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.chad.tensuracompatbossesrise.content.*;
import com.google.gson.*;

import io.github.manasmods.manascore.skill.api.*;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import host.Server;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.*;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

class ContentTest {
    static final String B = "block_factorys_bosses:";
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own fresh
     * level.
     */
    final ServerLevel level = new ServerLevel();

    static IExistence existence(Mob mob) { return TensuraStorages.getExistenceFrom(mob); }

    static EntityType<Mob> type(String id) {
        EntityType<Mob> type = new EntityType<>(Mob::new);
        type.attributes.put(Attributes.MAX_HEALTH, 100.0);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(id), type);
        return type;
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) Server.tick(level);
    }

    @Test
    void modStartLogs() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        new TensuraCompat(BusBuilder.builder().build());
        System.setErr(err);
        assertTrue(log.toString().contains("Registered block_factorys_bosses compatibility profiles"));
    }

    @Test
    void attributesGoOnceToTheBossesTypesOnly() {
        EntityType<Mob> boss = type(B + "attribute_test"), other = type("minecraft:attribute_test");
        boss.attributes.put(MAX_AURA, 7.0);
        // MOD_BUS already saw this event during loadMods. Posting it again here, the bosses type
        // keeps its MAX_AURA of 7.0 and gains two more entries at 0.0, while the minecraft type
        // keeps only max health.
        MOD_BUS.post(new EntityAttributeModificationEvent(List.of(boss, other)));
        assertEquals("[100.0, 7.0, 0.0, 0.0] [100.0]", boss.attributes.values() + " " + other.attributes.values());
    }

    @Test
    void profileFileSeededFromBundledAndInheritedEntries() throws IOException {
        // Only the inherited file exists, so the owner file is written from it. Yeti's ep 5 is
        // kept, its regeneration 0.1 comes out as 0.5, and _regenerationDefaults 2 is added.
        start(INHERITED, "{'mobs':{" + profile("yeti", ",'ep':5,'regenerationPercentPerSecond':0.1") + ",'other:mob':{}}}");
        JsonObject root = JsonParser.parseString(Files.readString(CONFIG.resolve(OWNER))).getAsJsonObject(), yeti = root.getAsJsonObject("mobs").getAsJsonObject(B + "yeti");
        assertEquals("2 5 0.5", root.get("_regenerationDefaults") + " " + yeti.get("ep") + " " + yeti.get("regenerationPercentPerSecond"));
        // The ids in the written file match the loaded profiles one for one.
        assertEquals(root.getAsJsonObject("mobs").keySet(), ContentProfiles.profiles().keySet());
    }

    @Test
    void ownerFileWinsAndIsRewrittenOnlyByTheRegenerationUpgrade() throws IOException {
        String mobs = "'mobs':{'" + B + "kraken':{'regenerationPercentPerSecond':0.1},'" + B + "yeti':{'regenerationPercentPerSecond':0.2},'"
                + B + "pirate_rook':{'regenerationPercentPerSecond':0.1},'x:y':{}}}";
        // With the _regenerationDefaults marker present, load leaves the file exactly as written,
        // single quotes included.
        Files.writeString(CONFIG.resolve(OWNER), "{'_regenerationDefaults':2," + mobs);
        // The bundled text offers sandworm, yet the last check below finds neither sandworm nor
        // x:y in the returned text.
        String kept = ProfileFiles.load(CONFIG, "tensura_compat_bosses_rise", "block_factorys_bosses", "{'mobs':{'" + B + "sandworm':{}}}");
        assertEquals("{'_regenerationDefaults':2," + mobs, Files.readString(CONFIG.resolve(OWNER)));
        Files.writeString(CONFIG.resolve(OWNER), "{" + mobs);
        String upgraded = ProfileFiles.load(CONFIG, "tensura_compat_bosses_rise", "block_factorys_bosses", "{'mobs':{}}");
        // This makes three checks at once: the rewritten file equals the returned text, it parses
        // to kept with only its first 0.1 turned into 0.5, and kept lacks x:y and sandworm.
        assertEquals(List.of(upgraded, JsonParser.parseString(upgraded), false), List.of(Files.readString(CONFIG.resolve(OWNER)),
                JsonParser.parseString(kept.replaceFirst("0.1", "0.5")), kept.matches("(?s).*(x:y|sandworm).*")));
        assertThrows(IllegalArgumentException.class, () -> ProfileFiles.only("{}", "block_factorys_bosses"));
    }

    @Test
    void everyBadEntryFailsTheStartAndPublishesNothing() throws IOException {
        // Both entries sit on allowed edges: ep 1e8, aura fraction 0 and 1, multipliers 1 and 4,
        // regeneration 1 and a registered skill.
        owner(profile("yeti", ",'ep':1e8,'auraFraction':0,'healthMultiplier':1,'attackMultiplier':1"),
                profile("kraken", ",'auraFraction':1,'healthMultiplier':4,'attackMultiplier':4,'regenerationPercentPerSecond':1,'skills':['tensura:strength']"));
        assertEquals(2, ContentProfiles.profiles().size());
        // Each case steps just past one edge or rule: revision 0, ep outside 1 to 1e8, aura
        // fraction outside 0 to 1, a multiplier outside 1 to 4, regeneration outside 0 to 1, an
        // unregistered skill, or an id with no entity type.
        for (String bad : List.of("'revision':0", "'ep':0", "'ep':100000001", "'auraFraction':-0.01", "'auraFraction':1.01", "'healthMultiplier':0.99",
                "'healthMultiplier':4.01", "'attackMultiplier':0.99", "'attackMultiplier':4.01", "'regenerationPercentPerSecond':-0.01",
                "'regenerationPercentPerSecond':1.01", "'skills':['tensura:none']", "unknown type")) {
            String entry = bad.equals("unknown type") ? profile("none", "") : profile("yeti", "," + bad);
            // The valid kraken entry shares each file, so the empty map after the throw shows that
            // one bad entry keeps every entry from loading.
            IllegalStateException error = assertThrows(IllegalStateException.class, () -> owner(profile("kraken", ""), entry), bad);
            assertTrue(error.getMessage().startsWith("Cannot load "));
            assertTrue(ContentProfiles.profiles().isEmpty());
        }
    }

    @Test
    void recordedSpawnReasonWinsAndDecidesTheEPDrop() throws IOException {
        owner(profile("yeti", ""), profile("kraken", ",'noRewards':true"));
        Mob recorded = mob(level, "yeti"), own = mob(level, "yeti"), noRewards = mob(level, "kraken");
        // The event records TRIGGERED before the mob's own type turns NATURAL. Apply reports
        // TRIGGERED and skips the EP drop, so the recorded reason wins.
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(recorded, MobSpawnType.TRIGGERED));
        recorded.setSpawnType(MobSpawnType.NATURAL);
        // With no event, this mob's own SPAWNER type is used and its EP drop stays on; the kraken
        // skips its drop through noRewards alone.
        own.setSpawnType(MobSpawnType.SPAWNER);
        for (Mob mob : List.of(recorded, own, noRewards)) ContentProfiles.apply(mob, false);
        assertEquals("TRIGGERED true SPAWNER false true", existence(recorded).getSpawnType() + " " + existence(recorded).isSkippingEPDrop() + " "
                + existence(own).getSpawnType() + " " + existence(own).isSkippingEPDrop() + " " + existence(noRewards).isSkippingEPDrop());
    }

    @Test
    void profileAppliedAtTheEndOfTheNextServerTick() throws IOException {
        owner(profile("sandworm", ",'ep':10000,'auraFraction':0.3,'skills':['tensura:strength']"), profile("pirate_rook", ""));
        Mob worm = Server.spawn(level, B + "sandworm"), rook = Server.spawn(level, B + "pirate_rook@MOB_SUMMONED");
        // Nothing is applied at spawn; the profile waits for the next server tick.
        assertEquals(0, existence(worm).getEP());
        ticks(1);
        IExistence existence = existence(worm);
        // Max aura is ep 10000 × aura fraction 0.3 = 3000, and max magicule is the other 7000.
        // Current aura, magicule and spiritual health are filled to their maxima, and health
        // starts full at 600.
        assertEquals(List.of(3000.0, 7000.0, 25.0, 10000.0, 3000.0, 7000.0, 25.0, 600.0, 600.0, 15.0), List.of(worm.getAttributeValue(MAX_AURA),
                worm.getAttributeValue(MAX_MAGICULE), worm.getAttributeValue(MAX_SPIRITUAL_HEALTH), existence.getEP(), existence.getAura(), existence.getMagicule(),
                existence.getSpiritualHealth(), (double) worm.getMaxHealth(), (double) worm.getHealth(), worm.getAttributeValue(Attributes.ATTACK_DAMAGE)));
        ManasSkillInstance skill = SkillAPI.getSkillsFrom(worm).getLearnedSkills().iterator().next();
        assertEquals("tensura:strength 1000.0 true", SkillAPI.getSkillRegistry().getKey(skill.getSkill()) + " " + skill.getMastery() + " " + skill.isToggled());
        assertTrue(existence(rook).isSkippingEPDrop());
    }

    @Test
    void loadedMobsKeepTheirRatiosAndRevisionsMigrateOnceWithoutStacking() throws IOException {
        owner(profile("yeti", ""));
        Mob mob = mob(level, "yeti");
        mob.getAttribute(MAX_AURA).setBaseValue(100);
        existence(mob).setAura(50);
        mob.setHealth(75);
        // loadedFromDisk is true, so the fractions are kept instead of filling up: half of 1000 ×
        // 0.25 = 250 aura gives 125, and health 75 becomes 150 the same way.
        NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(mob, level, true));
        ticks(1);
        assertEquals(List.of(125.0, 150.0), List.of(existence(mob).getAura(), (double) mob.getHealth()));
        mob.setHealth(10);
        ContentProfiles.apply(mob, false);
        // Reapplying the same revision leaves health alone.
        assertEquals(10.0F, mob.getHealth());
        // Revision 2 migrates once: health goes back to full, and the 300 maximum shows the
        // multiplier was not stacked.
        owner(profile("yeti", ",'revision':2"));
        ContentProfiles.apply(mob, false);
        assertEquals(List.of(300.0F, 300.0F), List.of(mob.getHealth(), mob.getMaxHealth()));
    }

    @Test
    void regenerationHealsOncePerTwentyTicksOfAgeWhileAliveAboveOneHealth() throws IOException {
        owner(profile("yeti", ",'regenerationPercentPerSecond':1"));
        Mob mob = Server.spawn(level, B + "yeti");
        ticks(1);
        mob.setHealth(100);
        // Together with the first tick, these make twenty ticks of age, so there is one heal. The
        // bare Post event adds no age and no heal, and the next 19 ticks stop short of forty, so
        // 103 is that single heal of 3.
        ticks(19);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
        ticks(19);
        assertEquals(103.0F, mob.getHealth());
        mob.setHealth(1);
        // This tick reaches forty ticks of age, but a mob at 1 health is not healed.
        ticks(1);
        assertEquals(1.0F, mob.getHealth());
        mob.setHealth(50);
        // With deathTime above zero the mob counts as dying, so twenty ticks bring no heal.
        mob.deathTime = 1;
        ticks(20);
        assertEquals(50.0F, mob.getHealth());
    }

    @Test
    void serverStopClearsQueuedAndRegeneratingMobsAndProfiles() throws IOException {
        owner(profile("yeti", ",'regenerationPercentPerSecond':1"));
        Mob healing = Server.spawn(level, B + "yeti");
        ticks(1);
        // This mob is spawned after the tick, so its profile is still queued when the server
        // stops.
        Mob queued = Server.spawn(level, B + "yeti");
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
        assertTrue(ContentProfiles.profiles().isEmpty());
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        healing.setHealth(100);
        // These ticks complete twenty ticks of the healing mob's age, yet it is not healed, and
        // the queued mob never gets its EP, so stopping dropped both lists.
        ticks(19);
        assertEquals(100.0F, healing.getHealth());
        assertEquals(0, existence(queued).getEP());
    }
}
