/*
 * Opens the plugin's main menu inventory for a player who holds the menu permission; console
 * senders get an error instead. The MainMenuGUI is created once from the VersionManager, and
 * build() is called again on every use of the command.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.gui.MainMenuGUI;
import com.mivevel.serverutils.utils.MessageUtils;
import com.mivevel.serverutils.versioning.VersionManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ServerUtilsCommand implements CommandExecutor {

    private final MainMenuGUI guiBuilder;

    public ServerUtilsCommand(VersionManager version) {
        this.guiBuilder = new MainMenuGUI(version);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player p) {
            if (!p.hasPermission("serverutils.menu")) { MessageUtils.error(sender, "No permission."); return true; }
            p.openInventory(guiBuilder.build());
        } else {
            MessageUtils.error(sender, "Players only.");
        }
        return true;
    }
}
