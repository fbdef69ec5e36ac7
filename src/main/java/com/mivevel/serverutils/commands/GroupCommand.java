/*
 * Handles /group, a set of subcommands that read and edit the groups held by PermissionManager,
 * all gated by the orbit.group permission. Each edit changes the Group object returned by getGroup
 * and then calls saveGroups. Edits that touch permissions, inheritance or whether a group exists
 * also call refreshAll, while prefix, suffix and weight edits only save. Tab completion offers
 * subcommands for the first argument and group names for the second.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.hooks.LuckPermsHook;
import com.mivevel.serverutils.permissions.Group;
import com.mivevel.serverutils.permissions.PermissionManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class GroupCommand implements CommandExecutor, TabCompleter {

    private final PermissionManager pm;
    private final LuckPermsHook lp;

    public GroupCommand(PermissionManager pm, LuckPermsHook lp) {
        this.pm = pm;
        this.lp = lp;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The permission is checked before anything else, including the help text, so a sender
        // without orbit.group sees only the error.
        if (!sender.hasPermission("orbit.group")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) return sendHelp(sender);

        // Subcommand names match in any case, so LIST and list both work. Group names in args[1]
        // are passed on as typed.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "list" -> {
                // Each group is shown as its name and weight, for example admin (w:100), joined by
                // commas. With no groups the line ends right after "Groups:".
                String list = pm.getGroups().stream()
                        .map(g -> g.getName() + " (w:" + g.getWeight() + ")")
                        .collect(Collectors.joining(", "));
                sender.sendMessage(MessageUtils.parse("<gold>Groups: <white>" + list));
            }
            case "create" -> {
                if (args.length < 2) { MessageUtils.error(sender, "Usage: /group create <name>"); return true; }
                if (pm.groupExists(args[1])) { MessageUtils.error(sender, "Group already exists."); return true; }
                // The existence check uses the name as typed, but the group is created in lower
                // case. So /group create Admin makes admin, while the reply echoes Admin.
                pm.createGroup(args[1].toLowerCase());
                MessageUtils.success(sender, "Group '" + args[1] + "' created.");
            }
            case "delete" -> {
                if (args.length < 2) { MessageUtils.error(sender, "Usage: /group delete <name>"); return true; }
                // deleteGroup reports false when no group matched. refreshAll runs only after a
                // real deletion.
                if (!pm.deleteGroup(args[1])) { MessageUtils.error(sender, "Group not found."); return true; }
                pm.refreshAll();
                MessageUtils.success(sender, "Group '" + args[1] + "' deleted.");
            }
            case "info" -> {
                if (args.length < 2) { MessageUtils.error(sender, "Usage: /group info <name>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                sender.sendMessage(MessageUtils.parse("<gold>── Group: <white>" + g.getName()));
                sender.sendMessage(MessageUtils.parse("<yellow>Weight: <white>" + g.getWeight()));
                sender.sendMessage(MessageUtils.parse("<yellow>Prefix: <white>" + g.getPrefix()));
                sender.sendMessage(MessageUtils.parse("<yellow>Suffix: <white>" + g.getSuffix()));
                // A null parent is shown as "none".
                sender.sendMessage(MessageUtils.parse("<yellow>Inherit: <white>" + (g.getInherit() != null ? g.getInherit() : "none")));
                sender.sendMessage(MessageUtils.parse("<yellow>Permissions (" + g.getPermissions().size() + "): <white>" + String.join(", ", g.getPermissions())));
            }
            case "addperm" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group addperm <group> <perm>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                // The permission collection from the group is changed directly, then saveGroups
                // and refreshAll are called.
                g.getPermissions().add(args[2]);
                pm.saveGroups();
                pm.refreshAll();
                MessageUtils.success(sender, "Added '" + args[2] + "' to '" + args[1] + "'.");
            }
            case "removeperm" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group removeperm <group> <perm>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                // The result of remove is not checked, so removing a permission the group lacks
                // still saves, refreshes and reports success.
                g.getPermissions().remove(args[2]);
                pm.saveGroups();
                pm.refreshAll();
                MessageUtils.success(sender, "Removed '" + args[2] + "' from '" + args[1] + "'.");
            }
            case "setprefix" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group setprefix <group> <prefix>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                // Everything after the group name forms the prefix. For example, the arguments
                // setprefix, admin, <red>[Admin], Staff give "<red>[Admin] Staff". With exactly
                // three arguments the prefix is just args[2].
                g.setPrefix(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
                // Prefix, suffix and weight changes are only saved; refreshAll is not called for
                // them.
                pm.saveGroups();
                MessageUtils.success(sender, "Prefix updated for '" + args[1] + "'.");
            }
            case "setsuffix" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group setsuffix <group> <suffix>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                g.setSuffix(String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
                pm.saveGroups();
                MessageUtils.success(sender, "Suffix updated for '" + args[1] + "'.");
            }
            case "setweight" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group setweight <group> <weight>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                // Integer.parseInt rejects non-numbers and values outside the int range, such as
                // ten or 3000000000. The error returns before saveGroups, so the weight stays
                // unchanged.
                try { g.setWeight(Integer.parseInt(args[2])); } catch (NumberFormatException e) {
                    MessageUtils.error(sender, "Invalid weight number."); return true;
                }
                pm.saveGroups();
                MessageUtils.success(sender, "Weight updated for '" + args[1] + "'.");
            }
            case "setinherit" -> {
                if (args.length < 3) { MessageUtils.error(sender, "Usage: /group setinherit <group> <parent|none>"); return true; }
                Group g = pm.getGroup(args[1]);
                if (g == null) { MessageUtils.error(sender, "Group not found."); return true; }
                // The parent is stored as typed, except that "none" in any case clears it.
                g.setInherit(args[2]);
                pm.saveGroups();
                pm.refreshAll();
                MessageUtils.success(sender, "Inheritance updated for '" + args[1] + "'.");
            }
            // An unknown subcommand shows the help and still returns true, so Bukkit prints no
            // usage line.
            default -> sendHelp(sender);
        }
        return true;
    }

    /**
     * This returns true so that onCommand can return its result directly when there are no
     * arguments.
     */
    private boolean sendHelp(CommandSender s) {
        s.sendMessage(MessageUtils.parse("<gold>/group <white>list | create <name> | delete <name> | info <name>"));
        s.sendMessage(MessageUtils.parse("<gold>/group <white>addperm/removeperm <group> <perm>"));
        s.sendMessage(MessageUtils.parse("<gold>/group <white>setprefix/setsuffix/setweight/setinherit <group> <value>"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("orbit.group")) return List.of();
        List<String> subs = List.of("list", "create", "delete", "info", "addperm", "removeperm",
                "setprefix", "setsuffix", "setweight", "setinherit");
        // For the first argument, it suggests the subcommands that start with the lowercased
        // input. For example, set gives setprefix, setsuffix, setweight and setinherit.
        if (args.length == 1)
            return subs.stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        // For the second argument, it suggests group names for every subcommand except create and
        // list, matched against the lowercased input. For example, /group info Ad suggests admin
        // if that group exists.
        if (args.length == 2 && !args[0].equalsIgnoreCase("create") && !args[0].equalsIgnoreCase("list"))
            return pm.getGroups().stream().map(Group::getName)
                    .filter(n -> n.startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
