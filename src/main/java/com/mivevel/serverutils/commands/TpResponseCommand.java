/*
 * Answers the sender's pending teleport request held in TpaManager. The names tpaccept and tpyes
 * accept, and any other command name routed here denies. The request is removed before anything
 * else is checked, so it is used up even when the requester has gone offline. On accept, the
 * isHere flag decides who moves, and the mover's current position is saved as their last location
 * before teleporting.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.managers.TpaManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpResponseCommand implements CommandExecutor {

    private final TpaManager tpa;
    private final PlayerDataManager pdm;

    public TpResponseCommand(TpaManager tpa, PlayerDataManager pdm) {
        this.tpa = tpa;
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        // Requests are looked up by the receiving player's UUID.
        TpaManager.TpaRequest req = tpa.getRequest(p.getUniqueId());
        if (req == null) { MessageUtils.error(sender, "You have no pending teleport requests."); return true; }

        boolean accept = cmd.getName().equalsIgnoreCase("tpaccept") || cmd.getName().equalsIgnoreCase("tpyes");
        // Because removal happens before the online check, a request whose requester has left is
        // discarded along with the error.
        tpa.removeRequest(p.getUniqueId());
        // req.requester is a UUID, resolved here against online players only.
        Player requester = Bukkit.getPlayer(req.requester);
        if (requester == null) { MessageUtils.error(sender, "That player is no longer online."); return true; }

        if (!accept) {
            MessageUtils.send(p, "<red>Teleport request denied.");
            MessageUtils.send(requester, "<red>" + p.getName() + " denied your teleport request.");
            return true;
        }

        // isHere is set by TpaCommand when the request came from /tpahere.
        if (req.isHere) {
            // target is coming to requester
            pdm.setLastLocation(p.getUniqueId(), p.getLocation());
            p.teleport(requester.getLocation());
            MessageUtils.success(p, "Teleported to " + requester.getName() + ".");
            MessageUtils.success(requester, p.getName() + " has teleported to you.");
        } else {
            // requester is coming to target
            pdm.setLastLocation(requester.getUniqueId(), requester.getLocation());
            requester.teleport(p.getLocation());
            MessageUtils.success(requester, "Teleported to " + p.getName() + ".");
            MessageUtils.success(p, requester.getName() + " has teleported to you.");
        }
        return true;
    }
}
