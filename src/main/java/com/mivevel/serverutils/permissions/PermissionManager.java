/*
 * Keeps permission groups and per-player group assignments and nodes in memory, loaded from
 * groups.yml and userperms.yml in the plugin data folder, and turns them into one Bukkit
 * PermissionAttachment per player. The constructor loads both files and creates default, mod and
 * admin groups when no group was read. applyPermissions resolves a player's group, walks its
 * inherit chain, adds the player's own nodes and writes the result to a fresh attachment. Mutators
 * save the whole affected file and then refresh the player if online. When lpPresent is true no
 * attachments are built, though revokePermissions still removes any that exist.
 */
package com.mivevel.serverutils.permissions;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class PermissionManager {

    private final ServerUtils                          plugin;
    /**
     * When true, applyPermissions returns at once and leaves players' permissions to other code.
     */
    private final boolean                              lpPresent;

    /**
     * Keyed by lowercased group name, while each Group keeps the name it was loaded or created
     * with; that name is the YAML key on save.
     */
    private final Map<String, Group>                   groups       = new LinkedHashMap<>();
    /**
     * Group name per player as stored; lookups lowercase it, so "Mod" from the file still finds
     * "mod".
     */
    private final Map<UUID, String>                    userGroups   = new HashMap<>();
    private final Map<UUID, Set<String>>               userPerms    = new HashMap<>();
    private final Map<UUID, Set<String>>               userNegated  = new HashMap<>();
    /**
     * At most one attachment per player; applyPermissions removes the previous one before adding a
     * new one, so old nodes don't linger.
     */
    private final Map<UUID, PermissionAttachment>      attachments  = new HashMap<>();

    private File            groupsFile;
    private File            userFile;
    private FileConfiguration groupsConfig;
    private FileConfiguration userConfig;

    public PermissionManager(ServerUtils plugin, boolean lpPresent) {
        this.plugin    = plugin;
        this.lpPresent = lpPresent;

        groupsFile = new File(plugin.getDataFolder(), "groups.yml");
        userFile   = new File(plugin.getDataFolder(), "userperms.yml");
        // Creating missing files first means loadConfiguration reads an empty file rather than a
        // missing one.
        ensureExists(groupsFile);
        ensureExists(userFile);
        groupsConfig = YamlConfiguration.loadConfiguration(groupsFile);
        userConfig   = YamlConfiguration.loadConfiguration(userFile);

        loadGroups();
        loadUserPerms();

        // Only an empty result triggers this, e.g. a freshly created groups.yml; existing groups
        // are never merged with the defaults.
        if (groups.isEmpty()) createDefaultGroups();
    }

    // ───────────────────────────────────────────── load / save

    private void loadGroups() {
        for (String name : groupsConfig.getKeys(false)) {
            // Top-level keys that are plain values rather than sections are skipped.
            ConfigurationSection s = groupsConfig.getConfigurationSection(name);
            if (s == null) continue;
            Group g = new Group(name);
            g.setPrefix(s.getString("prefix", ""));
            g.setSuffix(s.getString("suffix", ""));
            g.setWeight(s.getInt("weight", 0));
            g.setInherit(s.getString("inherit", null));
            g.getPermissions().addAll(s.getStringList("permissions"));
            g.getNegated().addAll(s.getStringList("negated"));
            // Two keys differing only in case end up under one map key, the later one replacing
            // the earlier.
            groups.put(name.toLowerCase(), g);
        }
    }

    private void loadUserPerms() {
        for (String key : userConfig.getKeys(false)) {
            try {
                // Keys that are not UUIDs make fromString throw IllegalArgumentException and the
                // entry is skipped.
                UUID uuid = UUID.fromString(key);
                // Players without a group key get "default".
                userGroups.put(uuid,  userConfig.getString(key + ".group", "default"));
                userPerms.put(uuid,   new LinkedHashSet<>(userConfig.getStringList(key + ".permissions")));
                userNegated.put(uuid, new LinkedHashSet<>(userConfig.getStringList(key + ".negated")));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void saveGroups() {
        // A fresh config is built so groups removed from the map also vanish from the file.
        groupsConfig = new YamlConfiguration();
        for (Group g : groups.values()) {
            String p = g.getName();
            groupsConfig.set(p + ".prefix",      g.getPrefix());
            groupsConfig.set(p + ".suffix",      g.getSuffix());
            groupsConfig.set(p + ".weight",      g.getWeight());
            // A null parent makes set remove the key, which loads back as null through getString's
            // default.
            groupsConfig.set(p + ".inherit",     g.getInherit());
            groupsConfig.set(p + ".permissions", new ArrayList<>(g.getPermissions()));
            groupsConfig.set(p + ".negated",     new ArrayList<>(g.getNegated()));
        }
        save(groupsConfig, groupsFile);
    }

    public void saveUserPerms() {
        // Only players in userGroups are written; nodes of a player with no group entry are lost
        // on the next save.
        userConfig = new YamlConfiguration();
        for (Map.Entry<UUID, String> e : userGroups.entrySet()) {
            String key = e.getKey().toString();
            userConfig.set(key + ".group",       e.getValue());
            userConfig.set(key + ".permissions", new ArrayList<>(userPerms.getOrDefault(e.getKey(),    new HashSet<>())));
            userConfig.set(key + ".negated",     new ArrayList<>(userNegated.getOrDefault(e.getKey(), new HashSet<>())));
        }
        save(userConfig, userFile);
    }

    private void save(FileConfiguration cfg, File file) {
        // A failed write is only printed, so memory and disk can differ until the next successful
        // save.
        try { cfg.save(file); } catch (IOException ex) { ex.printStackTrace(); }
    }

    /**
     * Builds a three-level chain, admin inheriting mod and mod inheriting default, so collectGroup
     * gives an admin every node of all three.
     */
    private void createDefaultGroups() {
        Group def = new Group("default");
        def.getPermissions().addAll(List.of(
            "serverutils.menu",
            "serverutils.home.use", "serverutils.home.set", "serverutils.home.delete", "serverutils.home.multiple",
            "serverutils.warp.use", "serverutils.tpa.use", "serverutils.tptoggle",
            "serverutils.back", "serverutils.spawn",
            "serverutils.chat.reply", "serverutils.afk", "serverutils.enderchest",
            "serverutils.workbench", "serverutils.trash", "serverutils.suicide",
            "serverutils.seen", "serverutils.ping", "serverutils.nick",
            "orbit.kit.use", "orbit.playtime", "orbit.rules",
            "orbit.mail", "orbit.sinfo"
        ));
        groups.put("default", def);

        Group mod = new Group("mod");
        mod.setPrefix("<blue>[Mod] ");
        mod.setWeight(50);
        mod.setInherit("default");
        mod.getPermissions().addAll(List.of(
            "serverutils.fly", "serverutils.fly.others",
            "serverutils.heal", "serverutils.heal.others",
            "serverutils.feed", "serverutils.feed.others",
            "serverutils.vanish", "serverutils.vanish.see",
            "serverutils.god", "serverutils.god.others",
            "serverutils.speed", "serverutils.speed.others",
            "serverutils.nick.color", "serverutils.nick.others",
            "serverutils.repair", "serverutils.repair.all",
            "serverutils.hat", "serverutils.item", "serverutils.clearinventory",
            "serverutils.clearinventory.others",
            "serverutils.chat.broadcast", "serverutils.enderchest.others",
            "serverutils.ping.others",
            "orbit.socialspy", "orbit.kit.admin", "orbit.playtime.others"
        ));
        groups.put("mod", mod);

        Group admin = new Group("admin");
        admin.setPrefix("<red>[Admin] ");
        admin.setWeight(100);
        admin.setInherit("mod");
        admin.getPermissions().addAll(List.of(
            "serverutils.*",
            "orbit.group", "orbit.perm", "orbit.admin",
            "orbit.rules.set", "orbit.mail.admin"
        ));
        groups.put("admin", admin);

        saveGroups();
        plugin.getLogger().info("Created default permission groups: default, mod, admin");
    }

    // ───────────────────────────────────────────── apply / revoke

    public void applyPermissions(Player player) {
        if (lpPresent) return;

        UUID uuid = player.getUniqueId();
        if (attachments.containsKey(uuid)) {
            player.removeAttachment(attachments.get(uuid));
        }
        PermissionAttachment att = player.addAttachment(plugin);
        Set<String> granted = new LinkedHashSet<>();
        Set<String> negated = new LinkedHashSet<>();

        // Null only when the player's group is missing and no "default" group exists; collectGroup
        // then adds nothing and only the player's own nodes apply.
        Group effective = getEffectiveGroup(uuid);
        collectGroup(effective != null ? effective.getName() : null, granted, negated, new HashSet<>());
        // Player nodes are merged after group nodes, and a player negation still beats a group
        // grant because negations are written last.
        granted.addAll(userPerms.getOrDefault(uuid,   Collections.emptySet()));
        negated.addAll(userNegated.getOrDefault(uuid, Collections.emptySet()));

        // Grants go first and negations second. setPermission overwrites, so a node in both sets
        // ends up false. For example, a node granted by "default" and negated by "mod" is false
        // for a mod.
        granted.forEach(p -> applyPerm(att, p, true));
        negated.forEach(p -> applyPerm(att, p, false));

        attachments.put(uuid, att);
    }

    private void applyPerm(PermissionAttachment att, String perm, boolean value) {
        // For "serverutils.*" the base is "serverutils", matching registered nodes named
        // "serverutils" or starting with "serverutils."; nodes registered later are only covered
        // after the next apply.
        if (perm.endsWith(".*")) {
            String base = perm.substring(0, perm.length() - 2);
            Bukkit.getPluginManager().getPermissions().stream()
                .filter(p -> p.getName().startsWith(base + ".") || p.getName().equals(base))
                .forEach(p -> att.setPermission(p.getName(), value));
        }
        // The literal wildcard node is set as well, so checks for "serverutils.*" itself also see
        // the value.
        att.setPermission(perm, value);
    }

    private void collectGroup(String name, Set<String> granted, Set<String> negated, Set<String> visited) {
        // The visited set stops inheritance cycles, e.g. a inheriting b and b inheriting a, after
        // each name has been collected once.
        if (name == null || visited.contains(name)) return;
        visited.add(name);
        Group g = groups.get(name.toLowerCase());
        // A missing group, including a deleted parent, ends the chain here without error.
        if (g == null) return;
        // Parents are collected before the group's own nodes, so the sets run from the root of the
        // chain down.
        if (g.getInherit() != null) collectGroup(g.getInherit(), granted, negated, visited);
        granted.addAll(g.getPermissions());
        negated.addAll(g.getNegated());
    }

    public void revokePermissions(Player player) {
        // Works whether or not lpPresent is set, since the map is simply emptied for this player.
        PermissionAttachment att = attachments.remove(player.getUniqueId());
        if (att != null) player.removeAttachment(att);
    }

    public void refreshPlayer(UUID uuid) {
        Player p = Bukkit.getPlayer(uuid);
        // Offline players get null here; their changes apply the next time applyPermissions runs
        // for them.
        if (p != null) applyPermissions(p);
    }

    public void refreshAll() {
        for (Player p : Bukkit.getOnlinePlayers()) applyPermissions(p);
    }

    // ───────────────────────────────────────────── group accessors

    public Collection<Group> getGroups()          { return groups.values(); }
    /**
     * Null is passed as a null key, which returns null; getPrefix relies on this when a group has
     * no parent.
     */
    public Group             getGroup(String n)    { return groups.get(n == null ? null : n.toLowerCase()); }
    /**
     * The name must not be null, since toLowerCase is called on it directly.
     */
    public boolean           groupExists(String n) { return groups.containsKey(n.toLowerCase()); }

    public Group createGroup(String name) {
        // An existing group with this name is replaced by an empty one.
        Group g = new Group(name.toLowerCase());
        groups.put(name.toLowerCase(), g);
        saveGroups();
        return g;
    }

    /**
     * Groups that inherit from the removed group lose that part of their chain in collectGroup,
     * and online players keep their current attachment until permissions are applied again, e.g.
     * by refreshAll.
     */
    public boolean deleteGroup(String name) {
        // Users assigned to the deleted group keep its name. getEffectiveGroup, and so
        // applyPermissions, falls back to "default" for them.
        if (groups.remove(name.toLowerCase()) == null) return false;
        saveGroups();
        return true;
    }

    // ───────────────────────────────────────────── user accessors

    public String getUserGroupName(UUID uuid) {
        return userGroups.getOrDefault(uuid, "default");
    }

    public Group getEffectiveGroup(UUID uuid) {
        String name = getUserGroupName(uuid);
        Group g = groups.get(name.toLowerCase());
        // May return null when neither the assigned group nor "default" exists.
        return g != null ? g : groups.getOrDefault("default", null);
    }

    public void setUserGroup(UUID uuid, String group) {
        // The name is not checked against groups; an unknown name resolves to "default" through
        // getEffectiveGroup.
        userGroups.put(uuid, group.toLowerCase());
        saveUserPerms();
        refreshPlayer(uuid);
    }

    public void addUserPermission(UUID uuid, String perm) {
        userPerms.computeIfAbsent(uuid, k -> new LinkedHashSet<>()).add(perm);
        // saveUserPerms only writes users that have a group entry
        userGroups.putIfAbsent(uuid, getUserGroupName(uuid));
        saveUserPerms();
        refreshPlayer(uuid);
    }

    public void removeUserPermission(UUID uuid, String perm) {
        // A player with no stored nodes is left as is, yet the file is still saved and the player
        // refreshed.
        Set<String> s = userPerms.get(uuid);
        if (s != null) s.remove(perm);
        saveUserPerms();
        refreshPlayer(uuid);
    }

    public Set<String> getUserPermissions(UUID uuid) {
        // The stored set is live, but the empty fallback is immutable, so adding to it throws
        // UnsupportedOperationException.
        return userPerms.getOrDefault(uuid, Collections.emptySet());
    }

    public String getPrefix(UUID uuid) {
        Group g = getEffectiveGroup(uuid);
        if (g == null) return "";
        Set<String> visited = new HashSet<>();
        // The first non-empty prefix up the chain wins: a group with no prefix inheriting mod
        // shows "<blue>[Mod] ", and the visited set ends loops.
        while (g != null && !visited.contains(g.getName())) {
            if (!g.getPrefix().isEmpty()) return g.getPrefix();
            visited.add(g.getName());
            g = getGroup(g.getInherit());
        }
        return "";
    }

    public String getSuffix(UUID uuid) {
        Group g = getEffectiveGroup(uuid);
        if (g == null) return "";
        Set<String> visited = new HashSet<>();
        // Same walk as getPrefix; the default groups have no suffix, so their members get "".
        while (g != null && !visited.contains(g.getName())) {
            if (!g.getSuffix().isEmpty()) return g.getSuffix();
            visited.add(g.getName());
            g = getGroup(g.getInherit());
        }
        return "";
    }

    // ───────────────────────────────────────────── helpers

    private void ensureExists(File f) {
        if (!f.exists()) {
            // A failed create is only printed; loadConfiguration then sees no file and yields an
            // empty config.
            try { f.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
    }
}
