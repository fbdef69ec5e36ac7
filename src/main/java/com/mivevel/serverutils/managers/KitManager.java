/*
 * Stores kit definitions in kits.yml and tracks per-player kit cooldowns in memory. Each kit is a
 * lowercased top-level key holding a cooldown in seconds and an items section of serialized
 * ItemStacks under numeric keys; every lookup lowercases the name, so kit names are
 * case-insensitive. Definitions are written to disk on each create or delete, while claim times
 * live only in the cooldown map and reset on restart.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class KitManager {
    private final File file;
    private FileConfiguration config;
    /**
     * Player UUID to lowercased kit name to the millisecond timestamp of that player's last claim.
     */
    private final Map<UUID, Map<String, Long>> cooldowns = new HashMap<>();

    public KitManager(ServerUtils plugin) {
        this.file = new File(plugin.getDataFolder(), "kits.yml");
        if (!file.exists()) {
            // A failed create is only printed; loading below still runs against the path.
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public List<String> getKitNames() {
        // Returns the top-level keys as stored, which are lowercase for kits made through
        // createKit.
        return new ArrayList<>(config.getKeys(false));
    }

    public boolean kitExists(String name) {
        return config.contains(name.toLowerCase());
    }

    public ItemStack[] getKitItems(String name) {
        ConfigurationSection s = config.getConfigurationSection(name.toLowerCase() + ".items");
        // A missing kit or one without items yields an empty array, never null.
        if (s == null) return new ItemStack[0];
        List<ItemStack> items = new ArrayList<>();
        for (String key : s.getKeys(false)) {
            ItemStack item = s.getItemStack(key);
            // Entries that do not read back as an ItemStack are dropped instead of leaving null
            // slots.
            if (item != null) items.add(item);
        }
        return items.toArray(new ItemStack[0]);
    }

    public long getKitCooldownSeconds(String name) {
        // A kit without a cooldown value defaults to 0 seconds, meaning it can be claimed again at
        // once.
        return config.getLong(name.toLowerCase() + ".cooldown", 0);
    }

    public void createKit(String name, ItemStack[] items, long cooldownSeconds) {
        String key = name.toLowerCase();
        config.set(key + ".cooldown", cooldownSeconds);
        // Empty slots and air are skipped and the rest numbered from 0, so items in inventory
        // slots 0 and 5 are saved as items.0 and items.1.
        int idx = 0;
        for (ItemStack item : items) {
            if (item != null && item.getType() != Material.AIR) {
                config.set(key + ".items." + idx, item);
                idx++;
            }
        }
        save();
    }

    public void deleteKit(String name) {
        // Setting the kit's key to null removes its cooldown and items together.
        config.set(name.toLowerCase(), null);
        save();
    }

    public boolean isOnCooldown(UUID uuid, String kit) {
        Map<String, Long> map = cooldowns.get(uuid);
        if (map == null) return false;
        Long last = map.get(kit.toLowerCase());
        if (last == null) return false;
        // Example: 60-second cooldown, claimed 45 000 ms ago, gives 45 000 < 60 000, so still on
        // cooldown; the cooldown is read at check time, so changing a kit's cooldown also changes
        // it for earlier claims.
        return (System.currentTimeMillis() - last) < (getKitCooldownSeconds(kit) * 1000L);
    }

    public long getRemainingCooldownSeconds(UUID uuid, String kit) {
        Map<String, Long> map = cooldowns.get(uuid);
        if (map == null) return 0;
        Long last = map.get(kit.toLowerCase());
        if (last == null) return 0;
        // Example: a 60-second cooldown claimed 45 500 ms ago leaves 14 500 ms, which integer
        // division truncates to 14; an elapsed cooldown goes negative and is clamped to 0.
        long remaining = (getKitCooldownSeconds(kit) * 1000L) - (System.currentTimeMillis() - last);
        return Math.max(0, remaining / 1000);
    }

    public void setCooldown(UUID uuid, String kit) {
        // Each claim overwrites the previous timestamp for that kit, restarting the cooldown.
        cooldowns.computeIfAbsent(uuid, k -> new HashMap<>()).put(kit.toLowerCase(), System.currentTimeMillis());
    }

    private void save() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
}
