/*
 * Each path returns true, so Bukkit never adds the plugin.yml usage text. The permission check and
 * the empty-message check come before anything is sent.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Sends a message, under a broadcast heading, to every player and the console.
 */
public class BroadcastCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("serverutils.chat.broadcast")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) { MessageUtils.error(sender, "Usage: /broadcast <message>"); return true; }
        // The heading is joined to the arguments before MessageUtils.parse runs. Any tags the
        // sender types in the message are parsed along with it.
        Bukkit.broadcast(MessageUtils.parse("<gold>[Broadcast]</gold> <white>" + String.join(" ", args)));
        return true;
    }
}
