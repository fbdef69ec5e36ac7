/*
 * Toggles a player's vanish state, which is kept in PlayerDataManager, and applies it by hiding or
 * showing that player for online players who lack serverutils.vanish.see. With a name argument the
 * sender, including the console, targets someone else; without one a player sender targets
 * themself. Tab completion offers online names for the first argument only. Visibility is changed
 * only for players online at the moment of the call.
 */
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
import org.bukkit.plugin.Plugin;

public class VanishCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;

    public VanishCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        Player target;
        // Both branches check the same permission, but this one also accepts non-player senders
        // because the target comes from the argument.
        if (args.length > 0) {
            if (!sender.hasPermission("serverutils.vanish")) {
                MessageUtils.error(sender, "No permission."); return true;
            }
            // The lookup needs a player's full name, not a prefix; offline players give null.
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
        } else {
            if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.vanish")) { MessageUtils.error(sender, "No permission."); return true; }
            target = p;
        }

        Plugin plugin = Bukkit.getPluginManager().getPlugin("Orbit");
        // toggleVanish returns the new state, so true means the target has just become vanished
        // and false means visible again.
        boolean vanished = pdm.toggleVanish(target.getUniqueId());

        for (Player online : Bukkit.getOnlinePlayers()) {
            // Holders of the see permission are skipped, so they keep seeing the target whichever
            // way the toggle went.
            if (online.hasPermission("serverutils.vanish.see")) continue;
            // Both calls take the plugin instance, which scopes the hide or show to this plugin.
            if (vanished) online.hidePlayer(plugin, target);
            else          online.showPlayer(plugin, target);
        }

        if (vanished) {
            MessageUtils.send(target, "<gray>You are now vanished.");
            // When players vanish themselves, target equals sender and they get only the first
            // message, not a duplicate.
            if (!target.equals(sender)) MessageUtils.send(sender, "<gray>" + target.getName() + " is now vanished.");
        } else {
            MessageUtils.send(target, "<yellow>You are now visible.");
            if (!target.equals(sender)) MessageUtils.send(sender, "<yellow>" + target.getName() + " is now visible.");
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Both sides are lowercased, so typing "ste" suggests "Steve".
        if (args.length == 1 && sender.hasPermission("serverutils.vanish"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
