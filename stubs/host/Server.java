// Stand-in for the game's part: loads the mod, spawns the mobs given (id or id@SPAWN_TYPE), runs 40 ticks, prints them.
package host;

import static io.github.manasmods.tensura.registry.attribute.TensuraAttributes.*;

import com.chad.tensuracompatbossesrise.TensuraCompat;

import io.github.manasmods.manascore.skill.api.*;
import io.github.manasmods.tensura.registry.skill.TensuraSkills;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.unusual.block_factorys_bosses.init.ModEntities;

public final class Server {
    private Server() {}

    public static void main(String[] args) {
        loadMods();
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        ServerLevel level = new ServerLevel();
        List<Mob> mobs = new ArrayList<>();
        for (String arg : args) mobs.add(spawn(level, arg));
        // Ticks run back to back with no pacing, unlike the game's 20 ticks a second.
        for (int tick = 0; tick < 40; tick++) tick(level);
        for (Mob mob : mobs) System.out.println(describe(mob));
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    /** Mixes in the config that neoforge.mods.toml names, then loads the other mods and this one. */
    @SuppressWarnings("unchecked")
    public static IEventBus loadMods() {
        Scanner toml = new Scanner(Server.class.getResourceAsStream("/META-INF/neoforge.mods.toml"));
        // Takes only the first config named, while NeoForge applies every mixin config listed in
        // the mods.toml.
        toml.findWithinHorizon("config\\s*=\\s*\"(.+)\"", 0);
        MixinHost.install(toml.match().group(1));
        ModEntities.register();
        TensuraSkills.register();
        IEventBus modBus = BusBuilder.builder().build();
        new TensuraCompat(modBus);
        List<EntityType<? extends LivingEntity>> living = new ArrayList<>();
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE) {
            if (!type.attributes.isEmpty()) living.add((EntityType<? extends LivingEntity>) type);
        }
        modBus.post(new EntityAttributeModificationEvent(living));
        return modBus;
    }

    public static Mob spawn(ServerLevel level, String arg) {
        String[] parts = arg.split("@");
        Mob mob = (Mob) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(parts[0])).create(level);
        MobSpawnType spawnType = MobSpawnType.valueOf(parts.length > 1 ? parts[1] : "NATURAL");
        // Nothing can cancel the spawn here, unlike the game, where a cancelled FinalizeSpawnEvent
        // keeps the mob from spawning.
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, spawnType));
        mob.setSpawnType(spawnType);
        level.addFreshEntity(mob);
        return mob;
    }

    public static void tick(ServerLevel level) {
        level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
    }

    private static String describe(Mob mob) {
        IExistence existence = TensuraStorages.getExistenceFrom(mob);
        List<String> skills = new ArrayList<>();
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(mob).getLearnedSkills()) {
            skills.add(SkillAPI.getSkillRegistry().getKey(skill.getSkill()) + " mastery " + skill.getMastery() + (skill.isToggled() ? " on" : " off"));
        }
        return String.format("%s health %s/%s attack %s EP %s aura %s/%s magicule %s/%s spiritual %s/%s skills %s spawn %s skippingEPDrop %s",
                BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()), mob.getHealth(), mob.getMaxHealth(), mob.getAttributeValue(Attributes.ATTACK_DAMAGE),
                existence.getEP(), existence.getAura(), mob.getAttributeValue(MAX_AURA), existence.getMagicule(), mob.getAttributeValue(MAX_MAGICULE),
                existence.getSpiritualHealth(), mob.getAttributeValue(MAX_SPIRITUAL_HEALTH), skills, existence.getSpawnType(), existence.isSkippingEPDrop());
    }
}
