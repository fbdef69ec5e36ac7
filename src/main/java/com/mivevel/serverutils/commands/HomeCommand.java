/*
 * Handles four player commands through one executor, choosing the action from the registered
 * command name: setting, deleting, listing and teleporting to named homes stored per player UUID
 * in the home manager. Teleporting also records the player's current position in the player data
 * manager before moving them. Console senders are refused for every command. Tab completion offers
 * the player's own home names for the home and delhome commands only.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.HomeManager;
import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class HomeCommand implements CommandExecutor, TabCompleter {

    private final HomeManager homes;
    private final PlayerDataManager pdm;

    public HomeCommand(HomeManager homes, PlayerDataManager pdm) {
        this.homes = homes;
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        // The command name, not the typed label, picks the branch, so aliases reach the same case;
        // any name other than sethome, delhome or homes runs the teleport branch.
        switch (cmd.getName().toLowerCase()) {
            case "sethome" -> {
                if (!p.hasPermission("serverutils.home.set")) { MessageUtils.error(sender, "No permission."); return true; }
                String name = args.length > 0 ? args[0].toLowerCase() : "home";
                // Players with the multiple-homes node may hold up to 10 homes; everyone else may
                // hold 1.
                int max = p.hasPermission("serverutils.home.multiple") ? 10 : 1;
                List<String> existing = homes.getHomes(p.getUniqueId());
                // Re-setting an existing name is allowed even at the limit, since it replaces
                // rather than adds: with limit 1 and a home named home, /sethome home succeeds but
                // /sethome base is refused.
                if (!existing.contains(name) && existing.size() >= max) {
                    MessageUtils.error(sender, "You have reached your home limit (" + max + ")."); return true;
                }
                homes.setHome(p.getUniqueId(), name, p.getLocation());
                MessageUtils.success(sender, "Home <yellow>" + name + "</yellow><green> set!");
            }
            case "delhome" -> {
                if (!p.hasPermission("serverutils.home.delete")) { MessageUtils.error(sender, "No permission."); return true; }
                if (args.length == 0) { MessageUtils.error(sender, "Usage: /delhome <name>"); return true; }
                if (homes.deleteHome(p.getUniqueId(), args[0]))
                    MessageUtils.success(sender, "Home <yellow>" + args[0] + "</yellow><green> deleted!");
                else MessageUtils.error(sender, "Home '" + args[0] + "' not found.");
            }
            // Listing checks no permission node of its own.
            case "homes" -> {
                List<String> list = homes.getHomes(p.getUniqueId());
                if (list.isEmpty()) { MessageUtils.send(sender, "<yellow>You have no homes set."); return true; }
                MessageUtils.send(sender, "<gold>Homes: <yellow>" + String.join(", ", list));
            }
            default -> { // /home
                if (!p.hasPermission("serverutils.home.use")) { MessageUtils.error(sender, "No permission."); return true; }
                String name = args.length > 0 ? args[0].toLowerCase() : "home";
                Location loc = homes.getHome(p.getUniqueId(), name);
                if (loc == null) { MessageUtils.error(sender, "Home '" + name + "' not found."); return true; }
                // The current position is stored only after the home is found, just before
                // teleporting, so a failed lookup leaves the saved last location unchanged.
                pdm.setLastLocation(p.getUniqueId(), p.getLocation());
                p.teleport(loc);
                MessageUtils.success(sender, "Teleported to home <yellow>" + name + "</yellow>.");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Only the first argument is completed; later arguments and console senders get an empty
        // list.
        if (!(sender instanceof Player p) || args.length != 1) return List.of();
        String n = cmd.getName().toLowerCase();
        if (!n.equals("home") && !n.equals("delhome")) return List.of();
        // Names are matched against the lowercased prefix, so typing Ba still suggests base.
        return homes.getHomes(p.getUniqueId()).stream()
                .filter(h -> h.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
    }
}
