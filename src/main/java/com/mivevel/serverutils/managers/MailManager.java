/*
 * Keeps each player's mailbox in mail.yml under "<uuid>.messages" as a list of maps with from,
 * message, time and read fields. Each change reads the current list from the loaded config, alters
 * it, stores it back and writes the whole file; readers get the raw maps.
 */
package com.mivevel.serverutils.managers;

import com.mivevel.serverutils.ServerUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MailManager {
    private final File file;
    private FileConfiguration config;

    public MailManager(ServerUtils plugin) {
        this.file = new File(plugin.getDataFolder(), "mail.yml");
        if (!file.exists()) {
            try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); }
        }
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public void sendMail(UUID to, String fromName, String message) {
        // getMapList returns an empty list for a player with no mail, so the first message starts
        // a new list.
        List<Map<?, ?>> mails = config.getMapList(to + ".messages");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("from", fromName);
        entry.put("message", message);
        // Time is the sending moment in epoch milliseconds.
        entry.put("time", System.currentTimeMillis());
        entry.put("read", false);
        mails.add(entry);
        config.set(to + ".messages", mails);
        save();
    }

    public List<Map<?, ?>> getMail(UUID uuid) {
        return config.getMapList(uuid + ".messages");
    }

    public boolean hasUnread(UUID uuid) {
        // Any entry whose read value is not exactly Boolean true counts as unread, including one
        // with no read field at all.
        return getMail(uuid).stream().anyMatch(m -> !Boolean.TRUE.equals(m.get("read")));
    }

    public void markAllRead(UUID uuid) {
        List<Map<?, ?>> mails = getMail(uuid);
        List<Map<String, Object>> updated = new ArrayList<>();
        // Each wildcard-typed map is copied into a String-keyed LinkedHashMap so it can be written
        // to while keeping its field order, then read is forced to true.
        for (Map<?, ?> m : mails) {
            Map<String, Object> entry = new LinkedHashMap<>();
            m.forEach((k, v) -> entry.put(k.toString(), v));
            entry.put("read", true);
            updated.add(entry);
        }
        config.set(uuid + ".messages", updated);
        save();
    }

    public void clearMail(UUID uuid) {
        // Removes the player's whole section, not only the messages list.
        config.set(uuid.toString(), null);
        save();
    }

    private void save() {
        try { config.save(file); } catch (IOException e) { e.printStackTrace(); }
    }
}
