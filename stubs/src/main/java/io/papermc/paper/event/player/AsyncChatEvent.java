// Stand-in for the Paper server API (not the real server): a chat line; the server renders it for
// each viewer through the renderer, "<name> message" unless a handler sets another.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class AsyncChatEvent extends PlayerEvent {
    private final Component message;
    private ChatRenderer renderer = (source, name, msg, viewer) ->
            Component.text("<").append(name).append(Component.text("> ")).append(msg);

    public AsyncChatEvent(Player player, Component message) {
        super(player);
        this.message = message;
    }

    public Component message() { return message; }
    public ChatRenderer renderer() { return renderer; }
    public void renderer(ChatRenderer renderer) { this.renderer = renderer; }
}
