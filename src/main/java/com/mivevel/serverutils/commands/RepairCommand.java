package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;

/**
 * Repairs the held item, or with "all" every damaged item in the inventory and armour slots.
 */
public class RepairCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        if (args.length > 0 && args[0].equalsIgnoreCase("all")) {
            if (!p.hasPermission("serverutils.repair.all")) { MessageUtils.error(sender, "No permission."); return true; }
            int count = 0;
            // The contents include the armour and off-hand slots.
            for (ItemStack item : p.getInventory().getContents()) if (repair(item)) count++;
            MessageUtils.success(sender, "Repaired <yellow>" + count + "</yellow> item(s).");
            return true;
        }

        if (!p.hasPermission("serverutils.repair")) { MessageUtils.error(sender, "No permission."); return true; }
        if (!repair(p.getInventory().getItemInMainHand())) { MessageUtils.error(sender, "You are not holding a damaged item."); return true; }
        MessageUtils.success(sender, "Item repaired!");
        return true;
    }

    /**
     * Clears the item's damage and returns true, or returns false for an empty slot or an item
     * with no damage.
     */
    private static boolean repair(ItemStack item) {
        if (item == null || item.getType().isAir() || !(item.getItemMeta() instanceof Damageable meta) || !meta.hasDamage()) return false;
        meta.setDamage(0);
        item.setItemMeta(meta);
        return true;
    }
}
