// Stand-in for the Paper server API (not the real server): players are the only entities here.
package org.bukkit.entity;

public interface Entity {
}
