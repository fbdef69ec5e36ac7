package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The optional [player] of /god and the commands like it: a name needs the ".others" node and an
 * online player found by exact name; without one the sender is the target, and the console has none.
 */
final class Targets {

    private Targets() {}

    /**
     * Null once the sender has been told why there is no target.
     */
    static Player target(CommandSender sender, String name, String perm) {
        if (name != null) {
            if (!sender.hasPermission(perm + ".others")) { MessageUtils.error(sender, "No permission."); return null; }
            Player target = Bukkit.getPlayerExact(name);
            if (target == null) MessageUtils.error(sender, "Player not found.");
            return target;
        }
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Specify a player."); return null; }
        if (!p.hasPermission(perm)) { MessageUtils.error(sender, "No permission."); return null; }
        return p;
    }

    /**
     * Online names starting with the last argument, for senders who may target others.
     */
    static List<String> names(CommandSender sender, String[] args, String perm) {
        if (!sender.hasPermission(perm + ".others")) return List.of();
        String typed = args[args.length - 1].toLowerCase();
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(typed)).collect(Collectors.toList());
    }
}
