/*
 * Reports Player.getPing in milliseconds. The target comes from Targets.target, so asking about
 * someone else needs serverutils.ping.others. Tab completion offers names only for the first
 * argument.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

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
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.ping");
        if (target == null) return true;

        // The console never equals a player, so a console naming a player always reaches the else
        // branch and gets the named wording.
        if (target.equals(sender)) MessageUtils.send(sender, "<gray>Your ping: <yellow>" + target.getPing() + " ms");
        else MessageUtils.send(sender, "<yellow>" + target.getName() + "</yellow><gray>'s ping: <yellow>" + target.getPing() + " ms");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.ping") : List.of();
    }
}
