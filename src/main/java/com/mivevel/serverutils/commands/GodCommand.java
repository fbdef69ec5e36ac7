package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Toggles god mode for the sender, or for a named online player.
 */
public class GodCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;

    public GodCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target;
        // Any argument switches to targeting by exact name and needs the ".others" permission,
        // even when the sender names themselves.
        if (args.length > 0) {
            if (!sender.hasPermission("serverutils.god.others")) { MessageUtils.error(sender, "No permission."); return true; }
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else {
            // Without a name, the console has no target.
            if (!(sender instanceof Player)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.god")) { MessageUtils.error(sender, "No permission."); return true; }
            target = (Player) sender;
        }

        // toggleGod returns the new state, true meaning enabled.
        boolean god = pdm.toggleGod(target.getUniqueId());
        String state = god ? "<green>enabled" : "<red>disabled";
        // Targeting yourself gives one message. Targeting another player notifies both sides.
        if (target.equals(sender)) {
            MessageUtils.send(sender, "God mode " + state + "<gray>.");
        } else {
            MessageUtils.send(sender, "God mode " + state + "<gray> for <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.send(target, "God mode " + state + "<gray> by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Names are suggested only to senders who may target others. The prefix match ignores
        // case.
        if (args.length == 1 && sender.hasPermission("serverutils.god.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
