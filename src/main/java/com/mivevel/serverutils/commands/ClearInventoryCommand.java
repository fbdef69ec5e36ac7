/*
 * Targets.target picks the player, reports any failure itself and returns null. The target's whole
 * inventory is then emptied. Both sides are told only when the sender named someone else. Tab
 * completion offers names for the first argument only.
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
 * Clears the inventory of the sender, or of a named online player.
 */
public class ClearInventoryCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // A first argument needs serverutils.clearinventory.others and an online player with that
        // exact name. With no argument, the sender must be a player holding the base node.
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.clearinventory");
        if (target == null) return true;

        target.getInventory().clear();
        // A player who names themselves passes this check, so they get one message instead of two.
        if (target.equals(sender)) {
            MessageUtils.success(sender, "Inventory cleared.");
        } else {
            MessageUtils.success(sender, "Cleared the inventory of <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.success(target, "Your inventory was cleared by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.clearinventory") : List.of();
    }
}
