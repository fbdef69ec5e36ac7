package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Sets the walk or fly speed of the sender, or of a named online player. 1 to 10 maps to 0.1 to
 * 1.0, the top of the server's speed scale.
 */
public class SpeedCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The second argument is the type only when it is fly or walk. Otherwise it is the player.
        boolean typed = args.length > 1 && (args[1].equalsIgnoreCase("fly") || args[1].equalsIgnoreCase("walk"));
        int nameAt = typed ? 2 : 1;
        Player target = Targets.target(sender, args.length > nameAt ? args[nameAt] : null, "serverutils.speed");
        if (target == null) return true;

        int speed = 0;
        try { if (args.length > 0) speed = Integer.parseInt(args[0]); } catch (NumberFormatException ignored) {}
        if (speed < 1 || speed > 10) { MessageUtils.error(sender, "Usage: /speed <1-10> [fly|walk] [player]"); return true; }

        // Without a type, a flying target gets fly speed and any other gets walk speed.
        boolean fly = typed ? args[1].equalsIgnoreCase("fly") : target.isFlying();
        if (fly) target.setFlySpeed(speed / 10f);
        else target.setWalkSpeed(speed / 10f);
        String what = (fly ? "Fly" : "Walk") + " speed set to <yellow>" + speed + "</yellow>";
        if (target.equals(sender)) {
            MessageUtils.success(sender, what + ".");
        } else {
            MessageUtils.success(sender, what + " for <yellow>" + target.getName() + "</yellow>.");
            MessageUtils.success(target, what + " by <yellow>" + sender.getName() + "</yellow>.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // A name may follow the number or the type.
        return args.length == 2 || args.length == 3 ? Targets.names(sender, args, "serverutils.speed") : List.of();
    }
}
