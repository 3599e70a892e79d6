/*
 * Gives configured entity types fixed Tensura resource pools, skills, health and attack scaling,
 * reward suppression and optional regeneration. Profiles are read and validated once per server
 * start from the per-mod config text built by ProfileFiles, and are cleared when the server stops.
 * Spawn finalization stamps the spawn reason into persistent data. Joining the level queues the
 * entity in PENDING, and the server tick applies its profile and heals entities listed in
 * REGENERATING once per second. A revision number stored on each entity stops the one-time stat
 * rewrite from repeating until the config's revision is raised.
 */
package com.chad.tensuracompatbossesrise.content;

import com.chad.tensuracompatbossesrise.TensuraCompat;
import com.google.gson.Gson;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

public final class ContentProfiles {
    /**
     * Filled by Gson from one mobs entry. load rejects the whole file unless revision is at least
     * 1, ep is in (0, 1e8], auraFraction is in [0, 1], both multipliers are in [1, 4], the
     * regeneration rate is in [0, 1] and every skill id is registered.
     */
    public record Profile(int revision, double ep, double auraFraction, double healthMultiplier, double attackMultiplier, boolean noRewards, List<String> skills, String rationale, double regenerationPercentPerSecond) {}
    private record FileData(Map<String, Profile> mobs) {}
    /**
     * Replaced as a whole by load and reset on server stop, so readers see either the previous
     * immutable map or the complete new one.
     */
    private static Map<String, Profile> profiles = Map.of();
    /**
     * Persistent-data key holding the profile revision last applied to an entity; an absent key
     * reads as 0, so any valid profile applies at least once.
     */
    private static final String MARK = "trb.content_profile";
    /**
     * Persistent-data key storing the MobSpawnType name seen at spawn finalization, so the reason
     * is still there when the entity is loaded again.
     */
    private static final String REASON = "trb.content_spawn_reason";
    /**
     * Entities waiting for apply, keyed by identity, each with whether it came from disk; drained
     * at the end of each server tick.
     */
    private static final Map<LivingEntity, Boolean> PENDING = new IdentityHashMap<>();
    /**
     * Entities with a positive regeneration rate, each mapped to the tickCount of its last heal or
     * of when it joined.
     */
    private static final Map<LivingEntity, Integer> REGENERATING = new IdentityHashMap<>();

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ContentProfiles::load);
        NeoForge.EVENT_BUS.addListener(ContentProfiles::join);
        NeoForge.EVENT_BUS.addListener(ContentProfiles::spawn);
        NeoForge.EVENT_BUS.addListener(ContentProfiles::tick);
        // Clearing on stop drops references to entities of the finished world and leaves no
        // profiles until the next start loads them again.
        NeoForge.EVENT_BUS.addListener((ServerStoppedEvent ignored) -> {
            PENDING.clear();
            REGENERATING.clear();
            profiles = Map.of();
        });
    }

    private static void load(ServerAboutToStartEvent event) {
        // Used only to name the file in the error message; ProfileFiles resolves the same location
        // itself.
        Path path = FMLPaths.CONFIGDIR.get().resolve("tensura_compat_bosses_rise/content_profiles.json");
        try {
            String bundled;
            try (InputStream in = ContentProfiles.class.getResourceAsStream(
                    "/tensura_compat_bosses_rise/content_profiles.json")) {
                // A missing bundled resource fails here and ends in the wrapped exception below.
                bundled = new String(Objects.requireNonNull(in).readAllBytes(), StandardCharsets.UTF_8);
            }
            String text = ProfileFiles.load(FMLPaths.CONFIGDIR.get(), TensuraCompat.MODID, "block_factorys_bosses", bundled);
            // Gson leaves absent numbers at 0 and absent lists null, so a missing revision fails
            // validation and a missing skills list fails in the skill loop.
            FileData data = new Gson().fromJson(text, FileData.class);
            Map<String, Profile> loaded = new LinkedHashMap<>();
            for (var entry : data.mobs.entrySet()) {
                ResourceLocation id = ResourceLocation.parse(entry.getKey());
                Profile profile = entry.getValue();
                if (!BuiltInRegistries.ENTITY_TYPE.containsKey(id)) throw new IllegalArgumentException("Unknown entity " + id);
                if (profile.revision < 1 || !Double.isFinite(profile.ep)
                        || profile.ep <= 0.0 || profile.ep > 1.0e8
                        || !Double.isFinite(profile.auraFraction)
                        || profile.auraFraction < 0.0 || profile.auraFraction > 1.0
                        || !Double.isFinite(profile.healthMultiplier)
                        || profile.healthMultiplier < 1.0 || profile.healthMultiplier > 4.0
                        || !Double.isFinite(profile.attackMultiplier)
                        || profile.attackMultiplier < 1.0 || profile.attackMultiplier > 4.0
                        || !Double.isFinite(profile.regenerationPercentPerSecond)
                        || profile.regenerationPercentPerSecond < 0.0
                        || profile.regenerationPercentPerSecond > 1.0) {
                    throw new IllegalArgumentException("Invalid profile " + id);
                }
                for (String skillId : profile.skills) {
                    if (SkillAPI.getSkillRegistry().get(ResourceLocation.parse(skillId)) == null) {
                        throw new IllegalArgumentException(
                                "Unknown profile skill " + skillId + " for " + id);
                    }
                }
                loaded.put(entry.getKey(), profile);
            }
            profiles = Map.copyOf(loaded);
            LoggerFactory.getLogger("TensuraCompatBossesRise/Content")
                    .info("Validated {} content profiles", profiles.size());
        } catch (Exception error) {
            // Any parse, I/O or validation error is rethrown with the config path, and profiles
            // keeps its previous value.
            throw new IllegalStateException("Cannot load " + path, error);
        }
    }

    /**
     * Registry key as a string, e.g. "block_factorys_bosses:yeti", matching the keys of the
     * profile map.
     */
    private static String id(LivingEntity entity) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString();
    }

    /**
     * Records the spawn reason only for profiled types; apply later copies it into the existence
     * data.
     */
    private static void spawn(FinalizeSpawnEvent event) {
        if (profiles.containsKey(id(event.getEntity()))) {
            event.getEntity().getPersistentData().putString(REASON, event.getSpawnType().name());
        }
    }

    private static void join(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()
                && event.getEntity() instanceof LivingEntity living
                && !(living instanceof Player)
                && profiles.containsKey(id(living))) {
            // Applying waits for the end of the server tick instead of running inside the join
            // event. loadedFromDisk becomes apply's preserveRatio, so reloaded mobs keep their
            // current health and resource fractions while fresh spawns are filled.
            PENDING.put(living, event.loadedFromDisk());
            if (profiles.get(id(living)).regenerationPercentPerSecond > 0.0) {
                // Seeding with the current tickCount prevents a heal on the tick the entity joins.
                REGENERATING.put(living, living.tickCount);
            }
        }
    }

    private static void tick(ServerTickEvent.Post event) {
        if (!PENDING.isEmpty()) {
            // Copying and clearing before iterating means entries added while applying wait for
            // the next tick instead of changing the map being walked.
            Map<LivingEntity, Boolean> ready = new IdentityHashMap<>(PENDING);
            PENDING.clear();
            ready.forEach((living, loadedFromDisk) -> {
                if (!living.isRemoved() && living.isAlive()) apply(living, loadedFromDisk);
            });
        }
        // Removed or dead entities are dropped so the map does not keep them.
        REGENERATING.keySet().removeIf(living -> living.isRemoved() || !living.isAlive());
        for (Map.Entry<LivingEntity, Integer> entry : REGENERATING.entrySet()) {
            LivingEntity living = entry.getKey();
            // Heals at most once per second of the entity's own ticks: only when tickCount is a
            // multiple of 20 and differs from the stored value, so an entity that has not ticked
            // since the last server tick is not healed twice.
            if (living.tickCount % 20 != 0 || entry.getValue() == living.tickCount) continue;
            entry.setValue(living.tickCount);
            // Entities at or below 1 health, dying, or already at full health are skipped; their
            // tick is still recorded above.
            if (living.getHealth() <= 1.0F || living.deathTime > 0 || living.isDeadOrDying()
                    || living.getHealth() >= living.getMaxHealth()) continue;
            Profile profile = profiles.get(id(living));
            if (profile != null) {
                living.heal(regenerationAmount(
                        living.getMaxHealth(),
                        profile.regenerationPercentPerSecond));
            }
        }
    }

    /**
     * The rate is a percent, not a fraction: maxHealth 200 at 0.5 gives 200 × 0.5 / 100 = 1.0
     * health per second. Negative results clamp to 0.
     */
    public static float regenerationAmount(float maxHealth, double percentPerSecond) {
        return (float) Math.max(0.0, maxHealth * percentPerSecond / 100.0);
    }

    /**
     * Returns the current immutable map, which is empty before loading and after the server stops.
     */
    public static Map<String, Profile> profiles() {
        return profiles;
    }

    /**
     * Rewrites an entity's existence data, skills and attributes from its profile. With
     * preserveRatio, current fractions of health and of each resource pool are kept; otherwise
     * they are filled.
     */
    public static void apply(LivingEntity entity, boolean preserveRatio) {
        Profile profile = profiles.get(id(entity));
        if (profile == null) return;
        CompoundTag tag = entity.getPersistentData();
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        String reason = tag.getString(REASON);
        // A stored reason takes priority; an unrecognized name is ignored, leaving the existence's
        // spawn type as it was.
        if (!reason.isEmpty()) {
            try { existence.setSpawnType(MobSpawnType.valueOf(reason)); }
            catch (IllegalArgumentException ignored) {}
        }
        else if (entity instanceof Mob mob && mob.getSpawnType() != null) {
            existence.setSpawnType(mob.getSpawnType());
        }
        boolean isContentSummon = entity instanceof ContentSummon summon
                && summon.trb$isContentSummon();
        // Reward suppression runs on every call, including calls where the revision check below
        // returns early.
        if (profile.noRewards || isContentSummon
                || existence.getSpawnType() == MobSpawnType.MOB_SUMMONED
                || existence.getSpawnType() == MobSpawnType.TRIGGERED) {
            existence.setSkippingEPDrop(true);
        }
        // Runs the rewrite only when the config's revision is newer than the one stored on the
        // entity.
        if (tag.getInt(MARK) >= profile.revision) return;
        // A max of at least 1 keeps the ratio finite: 50 of 100 gives 0.5, so after the health
        // multiplier doubles max to 200 health becomes 100.
        float healthRatio = entity.getHealth() / Math.max(1.0F, entity.getMaxHealth());
        double oldAura = existence.getAura();
        double oldMagicule = existence.getMagicule();
        double oldSpiritual = existence.getSpiritualHealth();
        double oldAuraMax = entity.getAttributeValue(TensuraAttributes.MAX_AURA);
        double oldMagiculeMax = entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE);
        double oldSpiritualMax = entity.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH);
        // Ratios are taken before any base value changes, so they describe the entity's old state.
        double previousAuraRatio = ratio(oldAura, oldAuraMax);
        double previousMagiculeRatio = ratio(oldMagicule, oldMagiculeMax);
        double previousSpiritualRatio = ratio(oldSpiritual, oldSpiritualMax);
        // ep is split between the pools: ep 1000 with auraFraction 0.25 gives aura 250 and
        // magicule 750.
        base(entity, TensuraAttributes.MAX_AURA, profile.ep * profile.auraFraction);
        base(entity, TensuraAttributes.MAX_MAGICULE, profile.ep * (1.0 - profile.auraFraction));
        for (String skillId : profile.skills) {
            ManasSkill type = SkillAPI.getSkillRegistry().get(ResourceLocation.parse(skillId));
            // Missing skills are learned with mastery 1000; skills already present keep their
            // mastery.
            if (SkillAPI.getSkillsFrom(entity).getSkill(type).isEmpty()) {
                ManasSkillInstance instance = type.createDefaultInstance();
                instance.setMastery(1000.0);
                SkillHelper.learnSkill(entity, instance, -1);
            }
            // Fetched again so that skills just learned and skills already present are handled
            // alike; a failed grant aborts apply before the mark is written.
            ManasSkillInstance instance = SkillAPI.getSkillsFrom(entity).getSkill(type)
                    .orElseThrow(() -> new IllegalStateException(
                            "Could not grant " + skillId + " to " + id(entity)));
            // Only untoggled skills are switched on, so onToggleOn is not called again for a skill
            // already active.
            if (!instance.isToggled()) {
                instance.setToggled(true);
                instance.onToggleOn(entity);
                instance.markDirty();
            }
        }
        // Set again after the skill loop, so the final bases are the profile's values whatever
        // learning or toggling skills did to them.
        base(entity, TensuraAttributes.MAX_AURA, profile.ep * profile.auraFraction);
        base(entity, TensuraAttributes.MAX_MAGICULE, profile.ep * (1.0 - profile.auraFraction));
        // Spiritual health is ep / 400, e.g. 2.5 for ep 1000.
        base(entity, TensuraAttributes.MAX_SPIRITUAL_HEALTH, profile.ep / 400.0);
        existence.setEP(profile.ep);
        existence.setAura(entity.getAttributeValue(TensuraAttributes.MAX_AURA) * (preserveRatio ? previousAuraRatio : 1.0));
        existence.setMagicule(entity.getAttributeValue(TensuraAttributes.MAX_MAGICULE) * (preserveRatio ? previousMagiculeRatio : 1.0));
        existence.setSpiritualHealth(entity.getAttributeValue(TensuraAttributes.MAX_SPIRITUAL_HEALTH) * (preserveRatio ? previousSpiritualRatio : 1.0));
        scale(entity, Attributes.MAX_HEALTH, "content_health", profile.healthMultiplier);
        scale(entity, Attributes.ATTACK_DAMAGE, "content_attack", profile.attackMultiplier);
        // Health is set after scaling, so the kept ratio applies to the new maximum.
        entity.setHealth(entity.getMaxHealth() * (preserveRatio ? healthRatio : 1.0F));
        existence.markDirty();
        // Written last, so the entity is marked only after every step above has completed.
        tag.putInt(MARK, profile.revision);
    }

    /**
     * A non-positive max counts as full; otherwise the result is clamped, e.g. 30 of 0 gives 1.0
     * and 150 of 100 gives 1.0.
     */
    private static double ratio(double value, double max) {
        return max <= 0.0 ? 1.0 : Math.clamp(value / max, 0.0, 1.0);
    }

    /**
     * Throws when the attribute is missing; ProfileAttributes adds these attributes to
     * block_factorys_bosses types.
     */
    private static void base(LivingEntity entity, Holder<Attribute> type, double value) {
        AttributeInstance instance = entity.getAttribute(type);
        if (instance == null) throw new IllegalStateException("Missing Tensura attribute on " + id(entity));
        instance.setBaseValue(value);
    }

    /**
     * The fixed modifier id is removed first, so repeated applies replace the modifier rather than
     * stack it. A multiplier of 1.5 adds 0.5 as ADD_MULTIPLIED_TOTAL, giving ×1.5; a multiplier of
     * 1 leaves no modifier. A missing attribute is skipped silently.
     */
    private static void scale(LivingEntity entity, Holder<Attribute> type, String path, double multiplier) {
        AttributeInstance instance = entity.getAttribute(type);
        if (instance == null) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tensura_rebalanced", path);
        instance.removeModifier(id);
        if (multiplier != 1.0) {
            instance.addPermanentModifier(new AttributeModifier(
                    id, multiplier - 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
