package com.mivevel.serverutils.managers;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A location kept under a path as world name, x, y, z, yaw and pitch, for homes and warps.
 */
final class Locations {

    private Locations() {}

    /**
     * Null when nothing is kept there or the world is not loaded.
     */
    static Location read(FileConfiguration config, String p) {
        if (!config.contains(p)) return null;
        World world = Bukkit.getWorld(config.getString(p + ".world"));
        if (world == null) return null;
        return new Location(world,
            config.getDouble(p + ".x"), config.getDouble(p + ".y"), config.getDouble(p + ".z"),
            (float) config.getDouble(p + ".yaw"), (float) config.getDouble(p + ".pitch"));
    }

    static void write(FileConfiguration config, String p, Location loc) {
        config.set(p + ".world", loc.getWorld().getName());
        config.set(p + ".x", loc.getX());
        config.set(p + ".y", loc.getY());
        config.set(p + ".z", loc.getZ());
        config.set(p + ".yaw", (double) loc.getYaw());
        config.set(p + ".pitch", (double) loc.getPitch());
    }
}
