/*
 * Keeps the same design as the home store but flat. The top-level keys of warps.yml are the
 * lowercased warp names, each holding a location written by Locations. The file is read once and
 * rewritten after each set or delete.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The server's warps, kept in warps.yml under their lowercased names.
 */
public class WarpManager {
    private final File file;
    private FileConfiguration config;

    public WarpManager(ServerUtils plugin) {
        this.file = new File(plugin.getDataFolder(), "warps.yml");
        if (!file.exists()) {
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public List<String> getWarps() {
        // getKeys(false) returns only the top level, so the nested world and coordinate keys are
        // never listed as warps.
        return new ArrayList<>(config.getKeys(false));
    }

    public Location getWarp(String name) {
        // Returns null both for an unknown name and for a warp whose world is not loaded, so
        // callers cannot tell the two apart.
        return Locations.read(config, name.toLowerCase());
    }

    public void setWarp(String name, Location loc) {
        Locations.write(config, name.toLowerCase(), loc);
        save();
    }

    public boolean deleteWarp(String name) {
        String p = name.toLowerCase();
        if (!config.contains(p)) return false;
        // The file is saved only when something was removed, because a missing name returns false
        // before reaching this point.
        config.set(p, null);
        save();
        return true;
    }

    private void save() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
}
