/*
 * Reports a player's accumulated playtime as whole hours plus leftover minutes, reading the total
 * from PlayerDataManager by UUID. With no argument the sender's own time is shown. A name argument
 * needs the extra "others" permission and only finds players who are online now. Tab completion
 * offers online names only to senders who hold that same permission.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PlaytimeCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;

    public PlaytimeCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("orbit.playtime")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length > 0) {
            if (!sender.hasPermission("orbit.playtime.others")) { MessageUtils.error(sender, "No permission to check others."); return true; }
            // The exact-name lookup searches online players only, so a player who is offline can't
            // be checked even if playtime is stored for them.
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found or not online."); return true; }
            sendPlaytime(sender, target.getName(), pdm.getTotalPlaytime(target.getUniqueId()));
        } else {
            // The console has no UUID of its own, so without a name argument it is asked to name a
            // player.
            if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Specify a player."); return true; }
            sendPlaytime(sender, p.getName(), pdm.getTotalPlaytime(p.getUniqueId()));
        }
        return true;
    }

    private void sendPlaytime(CommandSender s, String name, long millis) {
        // Both conversions truncate rather than round. For example, 5,430,000 ms is 90 minutes, so
        // hours is 1 and mins is 90 % 60 = 30, shown as "1h 30m"; the leftover 30 seconds are
        // dropped.
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long mins  = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        MessageUtils.send(s, "<yellow>" + name + "'s playtime: <white>" + hours + "h " + mins + "m");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the first argument is completed, using a case-insensitive prefix match.
        if (args.length == 1 && sender.hasPermission("orbit.playtime.others"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
