package com.mivevel.serverutils.versioning;

import org.bukkit.Bukkit;

public class VersionManager {

    /**
     * The running server's Minecraft version, such as "1.21.4".
     */
    public String getVersionString() {
        return Bukkit.getMinecraftVersion();
    }
}
