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
 * Tells the sender their own ping, or a named online player's. Only the sender is told.
 */
public class PingCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target;
        if (args.length > 0) {
            if (!sender.hasPermission("serverutils.ping.others")) { MessageUtils.error(sender, "No permission."); return true; }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else {
            if (!(sender instanceof Player)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.ping")) { MessageUtils.error(sender, "No permission."); return true; }
            target = (Player) sender;
        }

        if (target.equals(sender)) MessageUtils.send(sender, "<gray>Your ping: <yellow>" + target.getPing() + " ms");
        else MessageUtils.send(sender, "<yellow>" + target.getName() + "</yellow><gray>'s ping: <yellow>" + target.getPing() + " ms");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1 && sender.hasPermission("serverutils.ping.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
