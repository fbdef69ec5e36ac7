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
 * Toggles flight for the sender, or for a named online player.
 */
public class FlyCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target;
        if (args.length > 0) {
            if (!sender.hasPermission("serverutils.fly.others")) { MessageUtils.error(sender, "No permission."); return true; }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else {
            if (!(sender instanceof Player)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.fly")) { MessageUtils.error(sender, "No permission."); return true; }
            target = (Player) sender;
        }

        boolean fly = !target.getAllowFlight();
        target.setAllowFlight(fly);
        // Turning flight off also ends a flight in progress.
        if (!fly) target.setFlying(false);
        String state = fly ? "<green>enabled" : "<red>disabled";
        if (target.equals(sender)) {
            MessageUtils.send(sender, "Flight " + state + "<gray>.");
        } else {
            MessageUtils.send(sender, "Flight " + state + "<gray> for <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.send(target, "Flight " + state + "<gray> by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1 && sender.hasPermission("serverutils.fly.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
