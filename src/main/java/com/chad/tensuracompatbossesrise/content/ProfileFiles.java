/*
 * Produces the profile JSON text for one namespace, backed by a per-mod config file. An existing
 * owner file is read, trimmed to that namespace and upgraded if not yet marked. Otherwise a new
 * file is built from the bundled defaults, overlaid with matching entries from the shared
 * tensura_rebalanced file. only filters and normalizes each document, upgradeRegeneration applies
 * the one-time rate change, and encode writes the pretty-printed result.
 */
package com.chad.tensuracompatbossesrise.content;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Map;

/** Keeps one explicit config contract per owning mod's namespace. */
public final class ProfileFiles {
    private ProfileFiles() {}

    /**
     * Loads an existing owner file. A missing owner file is created from the bundled
     * profiles plus the profiles of that namespace found in the shared
     * tensura_rebalanced file.
     */
    public static String load(Path configRoot, String modId, String namespace,
                              String bundledJson)
            throws IOException {
        Path ownerFile = configRoot.resolve(modId).resolve("content_profiles.json");
        if (Files.isRegularFile(ownerFile)) {
            JsonObject only = only(Files.readString(ownerFile), namespace);
            // When the upgrade runs, the file is rewritten in its filtered form, so entries from
            // other namespaces are removed from it; otherwise the file is left untouched.
            if (upgradeRegeneration(only)) {
                Files.writeString(
                        ownerFile, encode(only), StandardCharsets.UTF_8);
            }
            return encode(only);
        }
        JsonObject result = only(bundledJson, namespace);
        Path inheritedFile =
                configRoot.resolve("tensura_rebalanced/content_profiles.json");
        if (Files.isRegularFile(inheritedFile)) {
            // Inherited entries replace bundled entries with the same key, because add overwrites
            // an existing member.
            JsonObject inherited = only(Files.readString(inheritedFile), namespace);
            for (Map.Entry<String, JsonElement> entry :
                    inherited.getAsJsonObject("mobs").entrySet()) {
                result.getAsJsonObject("mobs")
                        .add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        // The result is ignored because the new file is written either way.
        upgradeRegeneration(result);
        Files.createDirectories(ownerFile.getParent());
        String output = encode(result);
        try {
            // CREATE_NEW refuses to overwrite; if another writer created the file first, its
            // content is read back and filtered instead.
            Files.writeString(ownerFile, output, StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE_NEW);
            return output;
        } catch (FileAlreadyExistsException ignored) {
            return encode(only(Files.readString(ownerFile), namespace));
        }
    }

    /**
     * Once per file, raises a regeneration rate of exactly 0.1 to 0.5 for the listed
     * bosses and marks the file as upgraded. All other values are kept.
     */
    public static boolean upgradeRegeneration(JsonObject result) {
        // A marker of 2 or more means the upgrade is done. The method returns true only when it
        // changes the object, which callers use to decide whether to rewrite.
        if (result.has("_regenerationDefaults")
                && result.get("_regenerationDefaults").getAsInt() >= 2) {
            return false;
        }
        for (String mob : List.of("sandworm", "yeti", "underworld_knight",
                "infernal_dragon", "kraken")) {
            JsonElement generatedValue =
                    result.getAsJsonObject("mobs").get("block_factorys_bosses:" + mob);
            // Listed bosses that are missing or not objects are skipped, but the marker is still
            // set.
            if (generatedValue == null || !generatedValue.isJsonObject()) { continue; }
            JsonObject generated = generatedValue.getAsJsonObject();
            JsonElement oldRate = generated.get("regenerationPercentPerSecond");
            if (oldRate != null && oldRate.getAsDouble() == 0.1) {
                generated.addProperty("regenerationPercentPerSecond", 0.5);
            }
        }
        result.addProperty("_regenerationDefaults", 2);
        return true;
    }

    public static JsonObject only(String json, String namespace) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonObject mobs = root.getAsJsonObject("mobs");
        if (mobs == null) { throw new IllegalArgumentException(
                "content_profiles.json has no mobs object"); }
        JsonObject selected = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : mobs.entrySet()) {
            // The colon is part of the prefix: namespace block_factorys_bosses keeps
            // block_factorys_bosses:yeti and drops minecraft:zombie.
            if (entry.getKey().startsWith(namespace + ":")) {
                selected.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("_readme", "Profiles owned by " + namespace
                + " only. Increment revision to migrate existing mobs without refilling health/resources.");
        // The marker is carried over so that a filtered document still records that the upgrade
        // was done.
        if (root.has("_regenerationDefaults")) {
            result.add("_regenerationDefaults", root.get("_regenerationDefaults").deepCopy());
        }
        result.add("mobs", selected);
        return result;
    }

    private static String encode(JsonObject root) {
        // Pretty-printed with a trailing newline, so rewrites of the same content produce
        // identical text.
        return new GsonBuilder().setPrettyPrinting().create().toJson(root) + "\n";
    }
}
