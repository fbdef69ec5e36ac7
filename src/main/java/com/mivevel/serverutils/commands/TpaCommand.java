/*
 * Creates a teleport request from the sender to a named online player, which TpResponseCommand
 * handles later. /tpahere asks the target to come to the sender, and any other name asks for the
 * sender to go to the target. Vanished targets appear missing to senders without vanish.see. The
 * target's TPA toggle blocks the request unless the sender can bypass it. The target is told how
 * to accept or deny, and tab completion applies the same visibility rule.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.managers.TpaManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TpaCommand implements CommandExecutor, TabCompleter {

    private final TpaManager tpa;
    private final PlayerDataManager pdm;

    public TpaCommand(TpaManager tpa, PlayerDataManager pdm) {
        this.tpa = tpa;
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.tpa.use")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) { MessageUtils.error(sender, "Usage: /" + label + " <player>"); return true; }

        Player target = Bukkit.getPlayerExact(args[0]);
        // A vanished target gets the same "Player not found" reply as an absent one, so the sender
        // can't tell whether that player is online.
        if (target == null || (!p.hasPermission("serverutils.vanish.see") && pdm.isVanished(target.getUniqueId()))) {
            MessageUtils.error(sender, "Player not found."); return true;
        }
        if (target.equals(p)) { MessageUtils.error(sender, "You can't TPA to yourself."); return true; }

        // This is decided by the registered command name, not the typed label, so any alias of
        // tpahere also counts.
        boolean isHere = cmd.getName().equalsIgnoreCase("tpahere");

        // This is the target's own setting, changed with TpToggleCommand. A sender with the bypass
        // permission sends regardless of it.
        if (!pdm.isTpaEnabled(target.getUniqueId()) && !p.hasPermission("serverutils.tpa.bypass")) {
            MessageUtils.error(sender, target.getName() + " has TPA requests disabled."); return true;
        }

        // The request carries the requester's and target's UUIDs and the isHere flag.
        // TpResponseCommand later fetches it using the target's UUID.
        tpa.createRequest(p.getUniqueId(), target.getUniqueId(), isHere);

        if (isHere) {
            MessageUtils.success(sender, "Sent a request for <yellow>" + target.getName() + "</yellow><green> to teleport to you.");
            MessageUtils.send(target, "<yellow>" + p.getName() + " <gold>wants you to teleport to them. <green>/tpaccept <gray>or <red>/tpdeny");
        } else {
            MessageUtils.success(sender, "Sent a teleport request to <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.send(target, "<yellow>" + p.getName() + " <gold>wants to teleport to you. <green>/tpaccept <gray>or <red>/tpdeny");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1) return List.of();
        // The sender's own name is excluded only when the sender is a player, so the console sees
        // every name. Vanished players are hidden unless the sender holds vanish.see. The
        // remaining names are then prefix-matched, ignoring case, against the first argument.
        return Bukkit.getOnlinePlayers().stream()
                .filter(p -> !(sender instanceof Player sp) || !p.equals(sp))
                .filter(p -> sender.hasPermission("serverutils.vanish.see") || !pdm.isVanished(p.getUniqueId()))
                .map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase()))
                .collect(Collectors.toList());
    }
}
