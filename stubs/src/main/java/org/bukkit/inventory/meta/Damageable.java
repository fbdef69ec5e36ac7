// Stand-in for the Paper server API (not the real server): the wear of an item.
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();
    void setDamage(int damage);
}
