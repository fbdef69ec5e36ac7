/*
 * Reads homes.yml once at construction and keeps the parsed YAML in memory. Every set or delete
 * rewrites the file straight away. Each home sits at the path uuid.name, and Locations turns those
 * keys into a Location and back.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Each player's homes, kept under their UUID in homes.yml. Names are matched lowercased.
 */
public class HomeManager {
    private final File file;
    private FileConfiguration config;

    public HomeManager(ServerUtils plugin) {
        this.file = new File(plugin.getDataFolder(), "homes.yml");
        if (!file.exists()) {
            // A failed create is only printed. Loading a missing file then yields an empty config,
            // so the plugin carries on with no homes.
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public List<String> getHomes(UUID id) {
        if (!config.contains(id.toString())) return new ArrayList<>();
        // The names come back as stored, which setHome has already lowercased. The result is a
        // fresh list the caller may change.
        return new ArrayList<>(config.getConfigurationSection(id.toString()).getKeys(false));
    }

    public Location getHome(UUID id, String name) {
        // Lowercasing here is what lets /home BASE find a home that was set as Base.
        return Locations.read(config, id + "." + name.toLowerCase());
    }

    public void setHome(UUID id, String name, Location loc) {
        Locations.write(config, id + "." + name.toLowerCase(), loc);
        save();
    }

    public boolean deleteHome(UUID id, String name) {
        String p = id + "." + name.toLowerCase();
        if (!config.contains(p)) return false;
        // Setting the path to null removes the whole home section, world and coordinates together.
        config.set(p, null);
        save();
        return true;
    }

    private void save() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
}
