/*
 * The target comes from Targets.target, and the sender, never the target, sees that target's ender
 * chest. Tab completion lists names only for the first argument, and only to senders holding the
 * .others node.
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
 * Opens the sender's ender chest, or a named online player's, for the sender.
 */
public class EnderchestCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // This guard is needed even when a name is given. Targets would accept the console with a
        // name, but only a player has a view in which to open the chest.
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        Player target = Targets.target(p, args.length > 0 ? args[0] : null, "serverutils.enderchest");
        if (target == null) return true;

        p.openInventory(target.getEnderChest());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.enderchest") : List.of();
    }
}
