/*
 * Exposes per-player values to PlaceholderAPI under the "serverutils" identifier, reading
 * nickname, AFK, vanish and god state from the shared PlayerDataManager and reading flight
 * permission and ping straight from the Player.
 */
package com.mivevel.serverutils.hooks;

import com.mivevel.serverutils.managers.PlayerDataManager;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlaceholderAPIHook extends PlaceholderExpansion {
    private final PlayerDataManager pdm;

    public PlaceholderAPIHook(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override public @NotNull String getIdentifier() { return "serverutils"; }
    @Override public @NotNull String getAuthor() { return "example-author"; }
    @Override public @NotNull String getVersion() { return "1.0.0"; }
    /**
     * Returning true keeps the expansion registered when PlaceholderAPI reloads its expansions.
     */
    @Override public boolean persist() { return true; }

    @Override
    public String onPlaceholderRequest(Player p, @NotNull String params) {
        // With no player there is nothing to look up, so the placeholder renders as blank text
        // rather than null.
        if (p == null) return "";
        // Keys match case-insensitively, so "Nickname" and "nickname" give the same value; an
        // unknown key returns null, which PlaceholderAPI treats as not handled.
        return switch (params.toLowerCase()) {
            // Falls back to the account name when no nickname is stored; a stored nickname is
            // returned as its raw string, with any MiniMessage tags left unparsed.
            case "nickname" -> { String n = pdm.getNickname(p.getUniqueId()); yield n != null ? n : p.getName(); }
            case "afk" -> pdm.isAfk(p.getUniqueId()) ? "AFK" : "";
            // Yields "" for a player who is not AFK, through getAfkMessage's default.
            case "afk_message" -> pdm.getAfkMessage(p.getUniqueId());
            case "vanished" -> pdm.isVanished(p.getUniqueId()) ? "true" : "false";
            case "god" -> pdm.isGod(p.getUniqueId()) ? "true" : "false";
            case "fly" -> p.getAllowFlight() ? "true" : "false";
            case "ping" -> String.valueOf(p.getPing());
            default -> null;
        };
    }
}
