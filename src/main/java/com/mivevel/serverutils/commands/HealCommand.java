/*
 * Sets health to the target's max-health attribute value, with the target resolved through
 * Targets.target. Hunger and effects are left untouched. When another player is named, the sender
 * and that player each get their own line.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

import org.bukkit.attribute.Attribute;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Restores the health of the sender, or of a named online player, to its maximum.
 */
public class HealCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target = Targets.target(sender, args.length > 0 ? args[0] : null, "serverutils.heal");
        if (target == null) return true;

        // getValue includes attribute modifiers, so a player whose modifiers raise the maximum to
        // 30 is healed to 30, not to the base of 20.
        target.setHealth(target.getAttribute(Attribute.MAX_HEALTH).getValue());
        if (target.equals(sender)) {
            MessageUtils.success(sender, "You have been healed.");
        } else {
            MessageUtils.success(sender, "Healed <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.success(target, "You have been healed by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        return args.length == 1 ? Targets.names(sender, args, "serverutils.heal") : List.of();
    }
}
