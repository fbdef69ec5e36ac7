/*
 * Opens a throwaway 27-slot chest for the player and empties it once that chest is closed, so
 * anything placed in it is discarded. Each command call registers its own anonymous close listener
 * under the plugin named "Orbit". The listener is tied to the one inventory it captured and
 * removes itself after clearing it.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;

public class TrashCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Non-player senders, such as the console, cannot open an inventory, so they only get an
        // error; the pattern variable p is used from here on.
        if (!(sender instanceof Player p)) {
            MessageUtils.error(sender, "Players only.");
            return true;
        }
        if (!p.hasPermission("serverutils.trash")) {
            MessageUtils.error(sender, "No permission.");
            return true;
        }
        // The null holder means the inventory belongs to no block or entity; 27 slots gives three
        // rows.
        Inventory trash = Bukkit.createInventory(null, 27,
            Component.text("Trash"));
        p.openInventory(trash);

        // One-time close listener to wipe when inventory closes
        Plugin plugin = Bukkit.getPluginManager().getPlugin("Orbit");
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onClose(InventoryCloseEvent e) {
                // Close events for every other inventory fall through, leaving this listener
                // registered until this exact chest closes.
                if (e.getInventory().equals(trash)) {
                    trash.clear();
                    // Only this listener instance is removed, so other trash chests that are still
                    // open keep their own listeners.
                    HandlerList.unregisterAll(this);
                }
            }
        }, plugin);
        return true;
    }
}
