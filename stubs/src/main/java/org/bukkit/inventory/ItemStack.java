// Stand-in for the Paper server API (not the real server): a stack of one material. Its meta holds
// a display name, lore and damage; saved to YAML as a map of type, amount and damage.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    /** Items that wear stack alone. */
    public int getMaxStackSize() { return type.getMaxDurability() > 0 ? 1 : 64; }

    /** A copy: changes count only once handed back to setItemMeta. */
    public ItemMeta getItemMeta() { return meta.copy(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = ((Meta) itemMeta).copy();
        return true;
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.damage == other.meta.damage
                && meta.name == null && other.meta.name == null;
    }

    @Override
    public ItemStack clone() {
        ItemStack c = new ItemStack(type, amount);
        c.meta = meta.copy();
        return c;
    }

    @Override
    public String toString() {
        return type.name().toLowerCase() + " x" + amount + (meta.damage > 0 ? " (damage " + meta.damage + ")" : "");
    }

    /** Stand-in: the map YamlConfiguration writes, under the same "==" key Bukkit uses. */
    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("==", "org.bukkit.inventory.ItemStack");
        map.put("type", type.name());
        map.put("amount", amount);
        if (meta.damage > 0) map.put("damage", meta.damage);
        return map;
    }

    public static ItemStack deserialize(Map<?, ?> map) {
        ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))),
                map.get("amount") instanceof Number n ? n.intValue() : 1);
        if (map.get("damage") instanceof Number d) item.meta.damage = d.intValue();
        return item;
    }

    private static final class Meta implements Damageable {
        private Component name;
        private List<Component> lore;
        private int damage;

        @Override public void displayName(Component name) { this.name = name; }
        @Override public void lore(List<Component> lore) { this.lore = lore; }
        @Override public boolean hasDamage() { return damage > 0; }
        @Override public void setDamage(int damage) { this.damage = damage; }

        Meta copy() {
            Meta m = new Meta();
            m.name = name;
            m.lore = lore;
            m.damage = damage;
            return m;
        }
    }
}
