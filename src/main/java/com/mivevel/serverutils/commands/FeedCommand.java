package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Fills the hunger bar (food and saturation) of the sender, or of a named online player.
 */
public class FeedCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.feed");
        if (target == null) return true;

        // 20 is a full bar. Saturation cannot exceed the food level, so 20 fills it too.
        target.setFoodLevel(20);
        target.setSaturation(20f);
        if (target.equals(sender)) {
            MessageUtils.success(sender, "You have been fed.");
        } else {
            MessageUtils.success(sender, "Fed <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.success(target, "You have been fed by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.feed") : List.of();
    }
}
