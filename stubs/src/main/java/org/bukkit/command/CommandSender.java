// Stand-in for the Paper server API (not the real server): whoever runs a command, a player or the
// console; an Adventure audience that receives messages.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    String getName();
    boolean hasPermission(String name);
}
