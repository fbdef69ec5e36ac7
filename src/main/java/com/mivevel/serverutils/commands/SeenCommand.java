/*
 * Answers when a player was last seen. A name that matches an online player is reported as online.
 * Otherwise the typed name is looked up in PlayerDataManager's last-seen records, and the
 * timestamp is formatted as a date and time. Tab completion suggests online names by
 * case-insensitive prefix.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class SeenCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;
    /**
     * SimpleDateFormat renders the timestamp in the JVM's default time zone.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SeenCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("serverutils.seen")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) { MessageUtils.error(sender, "Usage: /seen <player>"); return true; }

        // The online check runs first, so a player who is on now isn't shown an old last-seen
        // time.
        Player online = Bukkit.getPlayerExact(args[0]);
        if (online != null) {
            MessageUtils.send(sender, "<yellow>" + online.getName() + " <gold>is currently <green>online</green>.");
            return true;
        }
        // The lookup uses the name as typed, and the reply echoes that same spelling.
        long time = pdm.getLastSeen(args[0]);
        // -1 is the value the manager returns when it holds no record under that name.
        if (time == -1) { MessageUtils.error(sender, "No data found for '" + args[0] + "'."); return true; }
        MessageUtils.send(sender, "<yellow>" + args[0] + " <gold>was last seen: <white>" + SDF.format(new Date(time)));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1) return List.of();
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
            .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
    }
}
