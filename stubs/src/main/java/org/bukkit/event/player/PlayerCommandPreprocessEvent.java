// Stand-in for the Paper server API (not the real server): fired before a player's command runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerCommandPreprocessEvent extends PlayerEvent {
    private final String message;

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player);
        this.message = message;
    }

    /** The whole line with its leading slash, such as "/msg Bob hi". */
    public String getMessage() { return message; }
}
