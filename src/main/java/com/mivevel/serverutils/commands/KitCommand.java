/*
 * Lets players list and claim saved item kits, and lets admins create kits from their current
 * inventory or delete them, all through the first argument of one command. Kit storage, item lists
 * and per-player cooldowns live in the kit manager. Claiming checks the cooldown before giving
 * items and starts it only after they are added. Tab completion mixes kit names with the admin
 * subcommands.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.KitManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class KitCommand implements CommandExecutor, TabCompleter {

    private final KitManager km;

    public KitCommand(KitManager km) {
        this.km = km;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        // /kit (no args) — list available kits
        if (args.length == 0) {
            if (!p.hasPermission("orbit.kit.use")) { MessageUtils.error(sender, "No permission."); return true; }
            List<String> kits = km.getKitNames();
            if (kits.isEmpty()) {
                MessageUtils.send(p, "<gray>No kits available.");
                return true;
            }
            MessageUtils.send(p, "<gold>Available kits: <white>" + String.join(", ", kits));
            return true;
        }

        // create and delete are matched case-insensitively and tested before any kit lookup, so
        // those words always act as subcommands and are never claimed as kit names.
        String sub = args[0].toLowerCase();

        // /kit create <name> [cooldown_seconds]
        if (sub.equals("create")) {
            if (!p.hasPermission("orbit.kit.admin")) { MessageUtils.error(sender, "No permission."); return true; }
            if (args.length < 2) { MessageUtils.error(sender, "Usage: /kit create <name> [cooldownSeconds]"); return true; }
            String name = args[1].toLowerCase();
            // A missing or non-numeric cooldown becomes 0 through parseLong, and the cooldown text
            // is added to the success message only when it is above 0.
            long cooldown = args.length >= 3 ? parseLong(args[2]) : 0;
            // Empty slots come back as null or AIR and are dropped, so the kit holds only real
            // stacks and items.length counts them.
            ItemStack[] items = Arrays.stream(p.getInventory().getContents())
                    .filter(i -> i != null && i.getType() != Material.AIR)
                    .toArray(ItemStack[]::new);
            if (items.length == 0) { MessageUtils.error(p, "Your inventory is empty."); return true; }
            km.createKit(name, items, cooldown);
            MessageUtils.success(p, "Kit '" + name + "' saved with " + items.length + " item(s)."
                    + (cooldown > 0 ? " Cooldown: " + cooldown + "s." : ""));
            return true;
        }

        // /kit delete <name>
        if (sub.equals("delete")) {
            if (!p.hasPermission("orbit.kit.admin")) { MessageUtils.error(sender, "No permission."); return true; }
            if (args.length < 2) { MessageUtils.error(sender, "Usage: /kit delete <name>"); return true; }
            if (!km.kitExists(args[1])) { MessageUtils.error(p, "Kit not found."); return true; }
            km.deleteKit(args[1]);
            MessageUtils.success(p, "Kit '" + args[1] + "' deleted.");
            return true;
        }

        // /kit <name> — use a kit
        if (!p.hasPermission("orbit.kit.use")) { MessageUtils.error(sender, "No permission."); return true; }
        if (!km.kitExists(sub)) { MessageUtils.error(p, "Kit '" + sub + "' not found."); return true; }

        // A kit on cooldown is refused before any item is handed out.
        if (km.isOnCooldown(p.getUniqueId(), sub)) {
            long remaining = km.getRemainingCooldownSeconds(p.getUniqueId(), sub);
            MessageUtils.error(p, "Kit on cooldown — " + remaining + "s remaining.");
            return true;
        }

        ItemStack[] items = km.getKitItems(sub);
        // An empty kit is refused without starting the cooldown.
        if (items.length == 0) { MessageUtils.error(p, "Kit is empty."); return true; }

        // Each stack is passed to addItem in turn; the cooldown is set only after the loop, so it
        // begins once the kit has been handed out.
        for (ItemStack item : items) p.getInventory().addItem(item);
        km.setCooldown(p.getUniqueId(), sub);
        MessageUtils.success(p, "You received kit '" + sub + "'!");
        return true;
    }

    /**
     * Returns 0 for any text Long.parseLong rejects, such as 5m, so a bad cooldown argument means
     * no cooldown instead of an error.
     */
    private long parseLong(String s) {
        try { return Long.parseLong(s); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) return List.of();
        if (args.length == 1) {
            List<String> opts = km.getKitNames().stream()
                    .filter(n -> n.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
            // Admins also see create and delete whenever their typed prefix fits, so an empty
            // first argument lists every kit plus both words.
            if (p.hasPermission("orbit.kit.admin")) {
                if ("create".startsWith(args[0].toLowerCase())) opts.add("create");
                if ("delete".startsWith(args[0].toLowerCase())) opts.add("delete");
            }
            return opts;
        }
        // Kit names are completed for delete's second argument only, and only for admins.
        if (args.length == 2 && args[0].equalsIgnoreCase("delete") && sender.hasPermission("orbit.kit.admin")) {
            return km.getKitNames().stream().filter(n -> n.startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        }
        return List.of();
    }
}
