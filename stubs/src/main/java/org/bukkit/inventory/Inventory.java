// Stand-in for the Paper server API (not the real server): a row of item slots with a title.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

public class Inventory {
    private final ItemStack[] slots;
    private final Component title;
    /** How many leading slots addItem fills (a player's storage, not their armour). */
    private final int storage;

    public Inventory(int size, Component title) { this(size, title, size); }

    protected Inventory(int size, Component title, int storage) {
        this.slots = new ItemStack[size];
        this.title = title;
        this.storage = storage;
    }

    public int getSize() { return slots.length; }
    public Component getTitle() { return title; }
    public ItemStack getItem(int slot) { return slots[slot]; }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item == null || item.getType().isAir() ? null : item;
    }

    public ItemStack[] getContents() { return slots.clone(); }

    public void clear() { Arrays.fill(slots, null); }

    /**
     * Tops up similar stacks, then fills empty slots; what does not fit comes back, keyed by the
     * argument's index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int amount = items[i].getAmount();
            for (int s = 0; s < storage && amount > 0; s++) {
                ItemStack in = slots[s];
                int max = items[i].getMaxStackSize();
                if (in == null) {
                    ItemStack put = items[i].clone();
                    put.setAmount(Math.min(amount, max));
                    slots[s] = put;
                    amount -= put.getAmount();
                } else if (in.isSimilar(items[i]) && in.getAmount() < max) {
                    int add = Math.min(amount, max - in.getAmount());
                    in.setAmount(in.getAmount() + add);
                    amount -= add;
                }
            }
            if (amount > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
