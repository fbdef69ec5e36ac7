package com.mivevel.serverutils.listeners;

import com.mivevel.serverutils.gui.MainMenuGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Keeps the main menu display only: every click in it is cancelled, and its Close item closes it.
 */
public class GUIListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!MainMenuGUI.TITLE.equals(e.getView().title())) return;
        e.setCancelled(true);
        // Slot 49 holds the Close item.
        if (e.getRawSlot() == 49) e.getWhoClicked().closeInventory();
    }
}
