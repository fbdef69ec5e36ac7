package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Opens the sender's ender chest, or a named online player's, for the sender.
 */
public class EnderchestCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        Player target = p;
        if (args.length > 0) {
            if (!p.hasPermission("serverutils.enderchest.others")) { MessageUtils.error(sender, "No permission."); return true; }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else if (!p.hasPermission("serverutils.enderchest")) { MessageUtils.error(sender, "No permission."); return true; }

        p.openInventory(target.getEnderChest());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1 && sender.hasPermission("serverutils.enderchest.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
