// Stand-in for the Paper server API (not the real server).
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {
    void displayName(Component name);
    void lore(List<Component> lore);
}
