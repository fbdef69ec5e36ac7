/*
 * Flips the sender's social spy flag in PlayerDataManager and reports the new state. ReplyCommand
 * checks this flag when it relays private replies to spies.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SocialSpyCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public SocialSpyCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("orbit.socialspy")) { MessageUtils.error(sender, "No permission."); return true; }
        // toggleSocialSpy returns the state after the flip; true means spying is now on.
        boolean enabled = pdm.toggleSocialSpy(p.getUniqueId());
        MessageUtils.send(p, enabled ? "<aqua>Social spy <green>enabled<aqua>." : "<aqua>Social spy <red>disabled<aqua>.");
        return true;
    }
}
