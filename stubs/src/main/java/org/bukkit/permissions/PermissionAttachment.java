// Stand-in for the Paper server API (not the real server): permissions a plug-in sets on a player.
package org.bukkit.permissions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class PermissionAttachment {
    private final Map<String, Boolean> permissions = new HashMap<>();

    public PermissionAttachment(Plugin plugin) {}

    public void setPermission(String name, boolean value) { permissions.put(name.toLowerCase(), value); }
    public Map<String, Boolean> getPermissions() { return permissions; }
}
