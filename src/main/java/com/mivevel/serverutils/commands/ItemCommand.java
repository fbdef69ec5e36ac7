/*
 * Gives the calling player a stack of any item material named in the first argument, with an
 * optional amount clamped to one stack's range, and tab-completes item names.
 */
package com.mivevel.serverutils.commands;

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

public class ItemCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.item")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) { MessageUtils.error(sender, "Usage: /item <item> [amount]"); return true; }

        // matchMaterial resolves the typed name to a material; unknown names and air types are
        // both reported as unknown items.
        Material mat = Material.matchMaterial(args[0]);
        if (mat == null || mat.isAir()) { MessageUtils.error(sender, "Unknown item: " + args[0]); return true; }

        int amount = 1;
        if (args.length >= 2) {
            // The amount is clamped to 1..64: 0 or -5 becomes 1 and 100 becomes 64, while
            // non-numeric text such as abc aborts with an error.
            try { amount = Math.min(Math.max(1, Integer.parseInt(args[1])), 64); }
            catch (NumberFormatException e) { MessageUtils.error(sender, "Invalid amount."); return true; }
        }
        p.getInventory().addItem(new ItemStack(mat, amount));
        MessageUtils.success(sender, "Gave you <yellow>" + amount + "x " + mat.name().toLowerCase() + "</yellow>.");
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 1) {
            // Only materials that are items and not air are offered, lowercased and filtered by
            // prefix, and the list is cut to the first 50 matches, so an empty prefix does not
            // return every material.
            return Arrays.stream(Material.values())
                    .filter(m -> !m.isAir() && m.isItem())
                    .map(m -> m.name().toLowerCase())
                    .filter(n -> n.startsWith(args[0].toLowerCase()))
                    .limit(50)
                    .collect(Collectors.toList());
        }
        return List.of();
    }
}
