/*
 * Central store for per-player state used by the listeners and hooks. God, vanish, social spy and
 * tpa toggles, AFK messages, last locations, reply partners and session starts live only in memory
 * and reset on restart; nicknames, spawns, last-seen records and accumulated playtime live in
 * playerdata.yml and are saved on each change. Playtime is loaded at construction, grown by
 * endSession and reported by getTotalPlaytime including any open session, so startSession on join
 * and endSession on quit must be called in pairs.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {
    private final File dataFile;
    private FileConfiguration config;

    private final Set<UUID> godMode = new HashSet<>();
    private final Set<UUID> vanished = new HashSet<>();
    private final Set<UUID> socialSpy = new HashSet<>();
    /**
     * Presence of a key is what makes a player AFK, so an empty message still counts as AFK.
     */
    private final Map<UUID, String> afk = new HashMap<>();
    private final Map<UUID, Location> lastLocation = new HashMap<>();
    /**
     * Reply partners, written in both directions by setLastMsgTarget.
     */
    private final Map<UUID, UUID> lastMsgTarget = new HashMap<>();
    /**
     * Holds players who turned requests off, so a player absent from the set, including a new one,
     * has tpa enabled.
     */
    private final Set<UUID> tpaDisabled = new HashSet<>();
    /**
     * Epoch-millisecond start of each open session; removed when the session ends.
     */
    private final Map<UUID, Long> sessionStart = new HashMap<>();
    /**
     * Milliseconds from finished sessions, mirrored in the file under playtime.<uuid>.
     */
    private final Map<UUID, Long> totalPlaytime = new HashMap<>();

    public PlayerDataManager(ServerUtils plugin) {
        this.dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        if (!dataFile.exists()) {
            try { dataFile.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        this.config = YamlConfiguration.loadConfiguration(dataFile);
        loadPlaytime();
    }

    public boolean isGod(UUID id) { return godMode.contains(id); }
    public boolean toggleGod(UUID id) {
        // Returns the new state: a successful remove means the mode was on and is now off.
        if (godMode.remove(id)) return false;
        godMode.add(id);
        return true;
    }

    public boolean isVanished(UUID id) { return vanished.contains(id); }
    public boolean toggleVanish(UUID id) {
        if (vanished.remove(id)) return false;
        vanished.add(id);
        return true;
    }

    public boolean isSocialSpy(UUID id) { return socialSpy.contains(id); }
    public boolean toggleSocialSpy(UUID id) {
        if (socialSpy.remove(id)) return false;
        socialSpy.add(id);
        return true;
    }

    public boolean isAfk(UUID id) { return afk.containsKey(id); }
    public String getAfkMessage(UUID id) { return afk.getOrDefault(id, ""); }
    public void setAfk(UUID id, String msg) { afk.put(id, msg); }
    public void clearAfk(UUID id) { afk.remove(id); }

    public Location getLastLocation(UUID id) { return lastLocation.get(id); }
    /**
     * Stored as a clone so later changes to the caller's Location object do not alter the saved
     * one.
     */
    public void setLastLocation(UUID id, Location loc) { lastLocation.put(id, loc.clone()); }

    public UUID getLastMsgTarget(UUID id) { return lastMsgTarget.get(id); }
    public void setLastMsgTarget(UUID sender, UUID target) {
        lastMsgTarget.put(sender, target);
        // After A messages B, each one's reply goes to the other; a different partner B had before
        // is replaced.
        lastMsgTarget.put(target, sender);
    }

    public boolean isTpaEnabled(UUID id) { return !tpaDisabled.contains(id); }
    public boolean toggleTpa(UUID id) {
        // Returns whether tpa is now enabled, the inverse of set membership.
        if (tpaDisabled.remove(id)) return true;
        tpaDisabled.add(id);
        return false;
    }

    public void startSession(UUID id) { sessionStart.put(id, System.currentTimeMillis()); }
    public void endSession(UUID id) {
        Long start = sessionStart.remove(id);
        // An end without a matching start adds nothing and skips the save.
        if (start == null) return;
        long elapsed = System.currentTimeMillis() - start;
        // Example: 3 600 000 ms saved plus a 120 000 ms session gives 3 720 000, written to the
        // file at once.
        totalPlaytime.merge(id, elapsed, Long::sum);
        config.set("playtime." + id, totalPlaytime.get(id));
        save();
    }
    public long getTotalPlaytime(UUID id) {
        long saved = totalPlaytime.getOrDefault(id, 0L);
        Long start = sessionStart.get(id);
        // Adds the still-open session so an online player's total keeps growing between saves.
        if (start != null) saved += System.currentTimeMillis() - start;
        return saved;
    }

    private void loadPlaytime() {
        if (!config.contains("playtime")) return;
        // Runs only from the constructor, filling the in-memory totals before any session ends.
        for (String key : config.getConfigurationSection("playtime").getKeys(false)) {
            // Entries whose key is not a valid UUID are skipped
            try { totalPlaytime.put(UUID.fromString(key), config.getLong("playtime." + key)); }
            catch (IllegalArgumentException ignored) {}
        }
    }

    /**
     * Returns null when no nickname is stored, which callers use to fall back to the account name.
     */
    public String getNickname(UUID id) { return config.getString("nicknames." + id); }
    public void setNickname(UUID id, String nick) {
        config.set("nicknames." + id, nick);
        save();
    }
    public void removeNickname(UUID id) {
        config.set("nicknames." + id, null);
        save();
    }

    public Location getSpawn(String worldName) {
        String p = "spawns." + worldName;
        // Returns null either when no spawn is saved for the world or when that world is not
        // loaded.
        if (!config.contains(p)) return null;
        World world = Bukkit.getWorld(worldName);
        if (world == null) return null;
        return new Location(world,
            config.getDouble(p + ".x"), config.getDouble(p + ".y"), config.getDouble(p + ".z"),
            (float) config.getDouble(p + ".yaw"), (float) config.getDouble(p + ".pitch"));
    }
    public void setSpawn(Location loc) {
        // Keyed by world name, giving one spawn per world that each call overwrites.
        String p = "spawns." + loc.getWorld().getName();
        config.set(p + ".x", loc.getX());
        config.set(p + ".y", loc.getY());
        config.set(p + ".z", loc.getZ());
        config.set(p + ".yaw", (double) loc.getYaw());
        config.set(p + ".pitch", (double) loc.getPitch());
        save();
    }

    public void recordPlayerInfo(UUID id, String name) {
        // Keyed by UUID, so a player who changes name keeps one entry with the newest name.
        config.set("seen." + id + ".name", name);
        config.set("seen." + id + ".time", System.currentTimeMillis());
        save();
    }
    public long getLastSeen(String nameLower) {
        if (!config.contains("seen")) return -1;
        // Scans every seen entry comparing names case-insensitively; the first match in key order
        // wins, and -1 means the name was never recorded.
        for (String key : config.getConfigurationSection("seen").getKeys(false)) {
            String stored = config.getString("seen." + key + ".name", "");
            if (stored.equalsIgnoreCase(nameLower))
                return config.getLong("seen." + key + ".time", -1);
        }
        return -1;
    }
    public boolean isOnlineByName(String name) {
        // Only currently online players count; a stored last-seen record does not.
        return Bukkit.getPlayerExact(name) != null;
    }

    public void save() {
        // Writes the whole configuration; a failed write is only printed.
        try { config.save(dataFile); } catch (IOException e) { e.printStackTrace(); }
    }
}
