// Stand-in for the Paper server API (not the real server): a tree of values addressed by dotted
// paths ("a.b.c"); nested sections are ConfigurationSections.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

/**
 * Stores values in nested maps and walks dotted paths one key at a time. Unlike Bukkit, where
 * ConfigurationSection is an interface backed by MemorySection, this stub is a concrete class. It
 * has no defaults, no parent links and a fixed '.' separator, so getters fall back only to their
 * def argument or zero.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();

    /** The keys of this level only; the stand-in does not list deep keys. */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public boolean contains(String path) { return get(path) != null; }

    public Object get(String path) {
        ConfigurationSection s = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(s.map.get(keys[i]) instanceof ConfigurationSection next)) return null;
            s = next;
        }
        return s.map.get(keys[keys.length - 1]);
    }

    /** Null removes the value; missing sections on the way are created. */
    public void set(String path, Object value) {
        ConfigurationSection s = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = s.map.get(keys[i]);
            if (!(next instanceof ConfigurationSection)) {
                if (value == null) return;
                next = new ConfigurationSection();
                s.map.put(keys[i], next);
            }
            s = (ConfigurationSection) next;
        }
        if (value == null) s.map.remove(keys[keys.length - 1]);
        else s.map.put(keys[keys.length - 1], value);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    public String getString(String path) { return getString(path, null); }

    public String getString(String path, String def) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? def : v.toString();
    }

    public int getInt(String path, int def) { return get(path) instanceof Number n ? n.intValue() : def; }
    public long getLong(String path) { return getLong(path, 0); }
    public long getLong(String path, long def) { return get(path) instanceof Number n ? n.longValue() : def; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }

    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object o : list) if (o != null) out.add(o.toString());
        return out;
    }

    public List<Map<?, ?>> getMapList(String path) {
        List<Map<?, ?>> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) for (Object o : list) if (o instanceof Map<?, ?> m) out.add(m);
        return out;
    }

    public ItemStack getItemStack(String path) { return get(path) instanceof ItemStack i ? i : null; }
}
