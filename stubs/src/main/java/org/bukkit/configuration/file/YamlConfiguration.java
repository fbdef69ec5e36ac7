// Stand-in for the Paper server API (not the real server): configuration as YAML through SnakeYAML.
// Nested maps load as sections; a map under "==" is an ItemStack, as Bukkit writes one.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads YAML through SnakeYAML into nested sections and writes it back in block style. Unlike
 * Bukkit, this stub keeps no comments or header. Of the maps tagged under "==", it rebuilds only
 * ItemStack and leaves any other tagged map as a plain map.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(o);
    }

    /** A missing, empty or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            if (file.exists() && yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)) instanceof Map<?, ?> m)
                fill(c, m);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return c;
    }

    @Override
    public String saveToString() { return map.isEmpty() ? "" : yaml().dump(plain(this)); }

    private static void fill(ConfigurationSection s, Map<?, ?> m) {
        m.forEach((k, v) -> {
            if (v instanceof Map<?, ?> child && !child.containsKey("==")) {
                ConfigurationSection sub = new ConfigurationSection();
                fill(sub, child);
                s.set(String.valueOf(k), sub);
            } else {
                s.set(String.valueOf(k), loaded(v));
            }
        });
    }

    private static Object loaded(Object v) {
        if (v instanceof Map<?, ?> m && "org.bukkit.inventory.ItemStack".equals(m.get("=="))) return ItemStack.deserialize(m);
        if (v instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) out.add(loaded(o));
            return out;
        }
        return v;
    }

    private static Object plain(Object v) {
        if (v instanceof ConfigurationSection s) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : s.getKeys(false)) out.put(k, plain(s.get(k)));
            return out;
        }
        if (v instanceof ItemStack i) return i.serialize();
        if (v instanceof List<?> list) {
            List<Object> out = new ArrayList<>();
            for (Object o : list) out.add(plain(o));
            return out;
        }
        if (v instanceof Map<?, ?> m) {
            Map<Object, Object> out = new LinkedHashMap<>();
            m.forEach((k, x) -> out.put(k, plain(x)));
            return out;
        }
        return v;
    }
}
