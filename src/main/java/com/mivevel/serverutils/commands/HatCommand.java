/*
 * Moves the item in the player's main hand onto their head, and puts the previous helmet, or
 * nothing, into the hand.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HatCommand implements CommandExecutor {

    /**
     * The argument is accepted and discarded. ServerUtils passes playerDataManager here.
     */
    public HatCommand(Object ignored) {}

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.hat")) { MessageUtils.error(sender, "No permission."); return true; }

        PlayerInventory inv = p.getInventory();
        ItemStack held = inv.getItemInMainHand();
        // An empty hand reads as AIR, and in that case the helmet is left as it is.
        if (held.getType() == Material.AIR) {
            MessageUtils.error(sender, "You are not holding any item.");
            return true;
        }

        ItemStack current = inv.getHelmet();
        // The helmet gets a clone of the whole held stack before the hand slot is overwritten, so
        // the worn item is a separate ItemStack from the one that setItemInMainHand replaces.
        inv.setHelmet(held.clone());
        // An empty helmet slot may be null. It is replaced with an AIR stack, so the hand ends up
        // empty.
        inv.setItemInMainHand(current != null ? current : new ItemStack(Material.AIR));

        MessageUtils.success(sender, "Hat equipped!");
        return true;
    }
}
