package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens a crafting table for the sender, with no block needed.
 */
public class WorkbenchCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.workbench")) { MessageUtils.error(sender, "No permission."); return true; }
        // A null location opens it where the player stands, and true opens it without a table.
        p.openWorkbench(null, true);
        return true;
    }
}
