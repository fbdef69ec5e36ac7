// Stand-in for the Paper server API (not the real server): a click on a raw slot of a view; slots
// below the top inventory's size are the top inventory's.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public InventoryView getView() { return view; }
    public int getRawSlot() { return rawSlot; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
}
