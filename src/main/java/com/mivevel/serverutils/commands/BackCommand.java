/*
 * Teleports a player to the last location that PlayerDataManager holds for them, and refuses the
 * console and any player who lacks serverutils.back.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BackCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public BackCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.back")) { MessageUtils.error(sender, "No permission."); return true; }

        // Null means no location is stored for this player. This command does not clear the stored
        // location, so running it again returns to the same place unless something else updates
        // it.
        Location back = pdm.getLastLocation(p.getUniqueId());
        if (back == null) {
            MessageUtils.error(sender, "No previous location saved.");
            return true;
        }
        p.teleport(back);
        MessageUtils.success(sender, "Teleported to your last location.");
        return true;
    }
}
