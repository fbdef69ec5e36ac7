/*
 * Kills the calling player by setting their health to zero, after checking the permission and god
 * mode.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SuicideCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public SuicideCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.suicide")) { MessageUtils.error(sender, "No permission."); return true; }
        // A player marked as god in PlayerDataManager is refused and told to turn god mode off
        // first.
        if (pdm.isGod(p.getUniqueId())) { MessageUtils.error(sender, "Disable god mode first."); return true; }
        // Health is set directly rather than by dealing damage, so no damage amount or armor
        // reduction is involved.
        p.setHealth(0);
        return true;
    }
}
