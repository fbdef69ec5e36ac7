/*
 * Lets staff change a player's permission group and individual permissions or show them, routing
 * each change to the LuckPerms hook when it reports enabled and to the built-in permission manager
 * otherwise. The first argument is resolved to a UUID, online players first, and the second
 * argument picks the action. Tab completion follows the same shape: online names, then actions,
 * then built-in group names for the group action.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.hooks.LuckPermsHook;
import com.mivevel.serverutils.permissions.Group;
import com.mivevel.serverutils.permissions.PermissionManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class PermCommand implements CommandExecutor, TabCompleter {

    private final PermissionManager pm;
    private final LuckPermsHook lp;

    public PermCommand(PermissionManager pm, LuckPermsHook lp) {
        this.pm = pm;
        this.lp = lp;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("orbit.perm")) {
            MessageUtils.error(sender, "No permission.");
            return true;
        }

        // At least a player and an action are required; anything shorter only shows the help line.
        if (args.length < 2) return sendHelp(sender);

        // An exact online match is preferred; otherwise the UUID comes from getOfflinePlayer,
        // which yields one even for a name that never joined, so changes can be recorded for
        // unseen names.
        Player online = Bukkit.getPlayerExact(args[0]);
        UUID uuid;
        if (online != null) {
            uuid = online.getUniqueId();
        } else {
            uuid = Bukkit.getOfflinePlayer(args[0]).getUniqueId();
        }

        String sub = args[1].toLowerCase();
        switch (sub) {
            case "group" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /perm <player> group <group>"); return true; }
                // Group names are always checked against the built-in manager, even when the
                // change itself goes to LuckPerms.
                if (!pm.groupExists(args[2])) { MessageUtils.error(sender, "Group '" + args[2] + "' not found."); return true; }
                if (lp.isEnabled()) lp.setGroup(uuid, args[2]);
                else pm.setUserGroup(uuid, args[2]);
                MessageUtils.success(sender, args[0] + " moved to group '" + args[2] + "'.");
            }
            case "add" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /perm <player> add <permission>"); return true; }
                if (lp.isEnabled()) lp.addPermission(uuid, args[2]);
                else pm.addUserPermission(uuid, args[2]);
                MessageUtils.success(sender, "Added '" + args[2] + "' to " + args[0] + ".");
            }
            case "remove" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /perm <player> remove <permission>"); return true; }
                if (lp.isEnabled()) lp.removePermission(uuid, args[2]);
                else pm.removeUserPermission(uuid, args[2]);
                MessageUtils.success(sender, "Removed '" + args[2] + "' from " + args[0] + ".");
            }
            case "info" -> {
                // LuckPerms supplies the group only when it is enabled and the player is online;
                // an offline player's group is read from the built-in manager in either mode.
                String group = lp.isEnabled() && online != null ? lp.getPrimaryGroup(online) : pm.getUserGroupName(uuid);
                sender.sendMessage(MessageUtils.parse("<gold>── Perms: <white>" + args[0]));
                sender.sendMessage(MessageUtils.parse("<yellow>Group: <white>" + group));
                // Extra permissions are listed only in built-in mode, and an empty list prints
                // none.
                if (!lp.isEnabled()) {
                    String perms = String.join(", ", pm.getUserPermissions(uuid));
                    sender.sendMessage(MessageUtils.parse("<yellow>Extra perms: <white>" + (perms.isEmpty() ? "none" : perms)));
                }
            }
            default -> sendHelp(sender);
        }
        return true;
    }

    private boolean sendHelp(CommandSender s) {
        s.sendMessage(MessageUtils.parse("<gold>/perm <player> <white>group <group> | add <perm> | remove <perm> | info"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Without the permission nothing is suggested, matching the command's own check.
        if (!sender.hasPermission("orbit.perm")) return List.of();
        if (args.length == 1)
            return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        if (args.length == 2)
            return List.of("group", "add", "remove", "info").stream()
                    .filter(s -> s.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        // Group suggestions come from the built-in manager's groups and match on the lowercased
        // prefix.
        if (args.length == 3 && args[1].equalsIgnoreCase("group"))
            return pm.getGroups().stream().map(Group::getName)
                    .filter(n -> n.startsWith(args[2].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
