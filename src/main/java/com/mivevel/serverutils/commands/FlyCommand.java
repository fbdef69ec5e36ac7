/*
 * Flips whether the target may fly and reports the new state, coloured green or red. The target is
 * resolved through Targets.target. When the sender names another player, both of them get a
 * message worded for their side.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Toggles flight for the sender, or for a named online player.
 */
public class FlyCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.fly");
        if (target == null) return true;

        // The new state is the inverse of the current one, so there is no way to force on or off.
        // Running the command twice returns the player to where they began.
        boolean fly = !target.getAllowFlight();
        target.setAllowFlight(fly);
        // Turning flight off also ends a flight in progress.
        if (!fly) target.setFlying(false);
        // The colour tag in state is left open. The "<gray>" that follows it in each message
        // switches back for the rest of the line.
        String state = fly ? "<green>enabled" : "<red>disabled";
        if (target.equals(sender)) {
            MessageUtils.send(sender, "Flight " + state + "<gray>.");
        } else {
            MessageUtils.send(sender, "Flight " + state + "<gray> for <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.send(target, "Flight " + state + "<gray> by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.fly") : List.of();
    }
}
