package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Restores the health of the sender, or of a named online player, to its maximum.
 */
public class HealCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target;
        if (args.length > 0) {
            if (!sender.hasPermission("serverutils.heal.others")) { MessageUtils.error(sender, "No permission."); return true; }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else {
            if (!(sender instanceof Player)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.heal")) { MessageUtils.error(sender, "No permission."); return true; }
            target = (Player) sender;
        }

        target.setHealth(target.getAttribute(Attribute.MAX_HEALTH).getValue());
        if (target.equals(sender)) {
            MessageUtils.success(sender, "You have been healed.");
        } else {
            MessageUtils.success(sender, "Healed <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.success(target, "You have been healed by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1 && sender.hasPermission("serverutils.heal.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
