// Stand-in for the Paper server API (not the real server): 36 storage slots (0-8 the hotbar, the
// main hand in slot 0), then boots, leggings, chestplate and helmet (36-39) and the off hand (40).
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private static final int HAND = 0, HELMET = 39;

    public PlayerInventory() { super(41, Component.text("Inventory"), 36); }

    /** An empty hand is an AIR stack, never null. */
    public ItemStack getItemInMainHand() {
        ItemStack item = getItem(HAND);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) { setItem(HAND, item); }
    public ItemStack getHelmet() { return getItem(HELMET); }
    public void setHelmet(ItemStack item) { setItem(HELMET, item); }
}
