/*
 * Flips whether the sender accepts TPA requests and reports the new state. TpaCommand reads this
 * setting through isTpaEnabled and refuses requests to players who turned it off, unless the
 * requester holds the bypass permission.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpToggleCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public TpToggleCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.tptoggle")) { MessageUtils.error(sender, "No permission."); return true; }
        // toggleTpa returns the state after the flip; true means requests are accepted.
        boolean enabled = pdm.toggleTpa(p.getUniqueId());
        if (enabled) MessageUtils.success(sender, "TPA requests are now <green>enabled</green>.");
        else MessageUtils.send(sender, "<gold>TPA requests are now <red>disabled</red>.");
        return true;
    }
}
