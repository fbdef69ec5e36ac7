/*
 * Formats public chat and mirrors private messages to social spies. onChat looks up the sender's
 * prefix and suffix once per message, from LuckPerms when that hook is enabled and otherwise from
 * PermissionManager, then installs a renderer that builds "prefix name suffix: message".
 * onVanillaMsg inspects /msg, /tell and /w commands before they run, records sender and target as
 * each other's reply partners in PlayerDataManager, and sends a gray [SPY] line to online
 * social-spy players who are neither sender nor target.
 */
package com.mivevel.serverutils.listeners;

import com.mivevel.serverutils.hooks.LuckPermsHook;
import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.permissions.PermissionManager;
import com.mivevel.serverutils.utils.MessageUtils;

import io.papermc.paper.event.player.AsyncChatEvent;

import java.util.Arrays;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatListener implements Listener {
    private final PermissionManager pm;
    private final LuckPermsHook lp;
    private final PlayerDataManager pdm;

    public ChatListener(PermissionManager pm, LuckPermsHook lp, PlayerDataManager pdm) {
        this.pm = pm;
        this.lp = lp;
        this.pdm = pdm;
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onChat(AsyncChatEvent e) {
        Player p = e.getPlayer();
        // Both strings are fetched here, once per message, and captured by the renderer below, so
        // the renderer does no lookups however many viewers it serves; neither value may be null
        // because isEmpty is called on both.
        String prefix = lp.isEnabled() ? lp.getPrefix(p) : pm.getPrefix(p.getUniqueId());
        String suffix = lp.isEnabled() ? lp.getSuffix(p) : pm.getSuffix(p.getUniqueId());

        e.renderer((source, displayName, message, viewer) -> {
            Component compositeName = Component.empty();
            // An empty prefix adds no component, so a player without one renders as "Steve: hi"
            // with no leading gap.
            if (!prefix.isEmpty()) {
                compositeName = compositeName.append(MiniMessage.miniMessage().deserialize(prefix));
            }
            compositeName = compositeName.append(displayName);
            if (!suffix.isEmpty()) {
                compositeName = compositeName.append(MiniMessage.miniMessage().deserialize(suffix));
            }
            // Example: prefix "<red>[Admin] ", display name Steve, empty suffix and message "hi"
            // produce "[Admin] Steve: hi" with the bracketed part in red.
            compositeName = compositeName.append(Component.text(": ")).append(message);

            return compositeName;
        });
    }

    /**
     * Intercepts vanilla /msg, /tell and /w commands to:
     *  - Send [SPY] feed to social spy players
     *  - Update last-msg-target so /reply works
     */
    @EventHandler(ignoreCancelled = true)
    public void onVanillaMsg(PlayerCommandPreprocessEvent e) {
        String raw = e.getMessage();
        String lower = raw.toLowerCase();

        // Each prefix must be followed by a space and matching ignores case, so "/MSG Alex hi" is
        // handled while "/msgs" or "/message" pass straight through.
        if (!lower.startsWith("/msg ")
                && !lower.startsWith("/tell ")
                && !lower.startsWith("/w ")) return;

        // Format: /msg <target> <message...>
        String[] parts = raw.trim().split("\\s+");
        // "/msg Alex" splits into only two parts and is left for the command itself to reject.
        if (parts.length < 3) return; // malformed, let the command handler deal with it

        Player sender = e.getPlayer();
        Player target = Bukkit.getPlayerExact(parts[1]);
        // Returning here also skips recording a reply partner, so a message to an unknown name
        // never changes /reply.
        if (target == null) return; // offline or nonexistent - let vanilla handle the error

        // The event is never cancelled, so the command still runs and delivers the message;
        // setLastMsgTarget stores both directions, letting either player reply to the other.
        pdm.setLastMsgTarget(sender.getUniqueId(), target.getUniqueId());

        // Joining on single spaces collapses whitespace runs: "/msg Alex hi   there" gives "hi
        // there".
        String message = String.join(" ", Arrays.copyOfRange(parts, 2, parts.length));
        // Player text is shown literally, not parsed as MiniMessage tags
        String spyLine = "<gray>[SPY] <aqua>" + sender.getName()
                + "<gray> -> <aqua>" + target.getName()
                + "<gray>: <white>" + MiniMessage.miniMessage().escapeTags(message);

        // Sender and target are skipped because they already see the message through the command
        // itself.
        for (Player spy : Bukkit.getOnlinePlayers()) {
            if (pdm.isSocialSpy(spy.getUniqueId())
                    && !spy.equals(sender) && !spy.equals(target)) {
                spy.sendMessage(MessageUtils.parseRaw(spyLine));
            }
        }
    }
}
