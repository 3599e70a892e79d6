// Stand-in for Minecraft's registries.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public void register(ResourceLocation id, T value) {
        values.put(id, value);
        keys.put(value, id);
    }

    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
    /**
     * Unknown ids give null here, where Minecraft's defaulted registries return their default
     * entry.
     */
    public T get(ResourceLocation id) { return values.get(id); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    @Override public Iterator<T> iterator() { return values.values().iterator(); }
}
