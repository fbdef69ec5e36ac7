/*
 * Toggles god mode for the sender or for a named player through PlayerDataManager. Targets
 * resolves the target and its permission, and player names are suggested for the first argument.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class GodCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;

    public GodCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Any argument switches to targeting by exact name and needs the ".others" permission,
        // even when the sender names themselves. Without a name, the console has no target.
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.god");
        // A null target ends the command here, and this class sends no message.
        if (target == null) return true;

        // toggleGod returns the state after the flip, so true means god mode was just turned on.
        boolean god = pdm.toggleGod(target.getUniqueId());
        String state = god ? "<green>enabled" : "<red>disabled";
        // When the sender names themselves, the objects are equal and only one message goes out.
        // Otherwise both sides are told, and a console sender appears under its own name in the
        // target's message.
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
        // Only the first argument gets name suggestions. Later arguments get an empty list.
        return args.length == 1 ? Targets.names(sender, args, "serverutils.god") : List.of();
    }
}
