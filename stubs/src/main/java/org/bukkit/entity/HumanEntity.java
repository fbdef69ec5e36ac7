// Stand-in for the Paper server API (not the real server).
package org.bukkit.entity;

public interface HumanEntity extends Entity {
    void closeInventory();
}
