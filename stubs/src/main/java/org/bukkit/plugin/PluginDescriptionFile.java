// Stand-in for the Paper server API (not the real server): what plugin.yml says.
package org.bukkit.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginDescriptionFile {
    private final Map<String, Object> yml;

    public PluginDescriptionFile(Map<String, Object> yml) { this.yml = yml; }

    public String getName() { return String.valueOf(yml.get("name")); }
    public String getVersion() { return String.valueOf(yml.get("version")); }
    public String getMain() { return String.valueOf(yml.get("main")); }

    /** Each declared command or permission with its own map of settings. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> section(String key) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        Object s = yml.get(key);
        if (s instanceof Map<?, ?> m) m.forEach((k, v) ->
                out.put(String.valueOf(k), v instanceof Map ? (Map<String, Object>) v : Map.of()));
        return out;
    }
}
