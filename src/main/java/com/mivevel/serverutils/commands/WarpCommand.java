/*
 * One executor serves /setwarp, /delwarp, /warps and /warp, choosing the branch by the registered
 * command name. Warp storage lives in WarpManager. A successful /warp first saves the player's
 * current position through PlayerDataManager.setLastLocation. Every branch requires a player
 * sender. Each branch returns true, so Bukkit never prints its own usage text.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.managers.WarpManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class WarpCommand implements CommandExecutor, TabCompleter {

    private final WarpManager     warps;
    private final PlayerDataManager pdm;

    public WarpCommand(WarpManager warps, PlayerDataManager pdm) {
        this.warps = warps;
        this.pdm   = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        // The registered name is used rather than the typed label, so aliases reach the right
        // branch; any name not matched here runs the /warp branch.
        switch (cmd.getName().toLowerCase()) {
            case "setwarp" -> {
                if (!p.hasPermission("serverutils.warp.set")) { MessageUtils.error(sender, "No permission."); return true; }
                if (args.length == 0) { MessageUtils.error(sender, "Usage: /setwarp <name>"); return true; }
                // The name is passed as typed and extra arguments are ignored; any case handling
                // is left to WarpManager.
                warps.setWarp(args[0], p.getLocation());
                MessageUtils.success(sender, "Warp <yellow>" + args[0] + "</yellow><green> created!");
            }
            case "delwarp" -> {
                if (!p.hasPermission("serverutils.warp.delete")) { MessageUtils.error(sender, "No permission."); return true; }
                if (args.length == 0) { MessageUtils.error(sender, "Usage: /delwarp <name>"); return true; }
                // deleteWarp reports whether a warp by that name existed, which picks the success
                // or not-found message.
                if (warps.deleteWarp(args[0])) MessageUtils.success(sender, "Warp <yellow>" + args[0] + "</yellow><green> deleted!");
                else MessageUtils.error(sender, "Warp '" + args[0] + "' not found.");
            }
            // Listing warps has no permission check, unlike the other three commands.
            case "warps" -> {
                List<String> list = warps.getWarps();
                if (list.isEmpty()) { MessageUtils.send(sender, "<yellow>No warps exist yet."); return true; }
                MessageUtils.send(sender, "<gold>Warps: <yellow>" + String.join(", ", list));
            }
            default -> {
                // /warp
                if (!p.hasPermission("serverutils.warp.use")) { MessageUtils.error(sender, "No permission."); return true; }
                // A bare /warp shows the same list as /warps, but only after the warp.use check.
                if (args.length == 0) {
                    // No args: list warps
                    List<String> list = warps.getWarps();
                    if (list.isEmpty()) { MessageUtils.send(sender, "<yellow>No warps exist yet."); return true; }
                    MessageUtils.send(sender, "<gold>Warps: <yellow>" + String.join(", ", list));
                    return true;
                }
                Location loc = warps.getWarp(args[0]);
                if (loc == null) { MessageUtils.error(sender, "Warp '" + args[0] + "' not found."); return true; }
                // The location is saved before teleporting, so the stored point is where the
                // player left from, not the warp.
                pdm.setLastLocation(p.getUniqueId(), p.getLocation());
                p.teleport(loc);
                MessageUtils.success(sender, "Teleported to warp <yellow>" + args[0] + "</yellow>.");
            }
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length != 1) return List.of();
        // Only the typed prefix is lowercased; names from getWarps are compared as returned, so
        // "Sp" becomes "sp" and matches "spawn" but not "Spawn".
        return warps.getWarps().stream()
            .filter(w -> w.startsWith(args[0].toLowerCase()))
            .collect(Collectors.toList());
    }
}
