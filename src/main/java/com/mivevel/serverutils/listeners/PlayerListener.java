/*
 * Keeps per-player state in step with joins, quits, damage, teleports and movement. On join it
 * records name and time, starts a playtime session, applies permissions, restores a stored
 * nickname as display and tab-list name, applies vanish hiding in both directions and reports
 * unread mail. On quit it closes the session, clears AFK, revokes permissions, hides the quit
 * message for vanished players and drops any teleport request addressed to the player. God mode
 * cancels damage, each completed teleport stores its origin, and moving to another block ends AFK.
 */
package com.mivevel.serverutils.listeners;

import com.mivevel.serverutils.managers.MailManager;
import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.managers.TpaManager;
import com.mivevel.serverutils.permissions.PermissionManager;
import com.mivevel.serverutils.utils.MessageUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {
    private final PlayerDataManager pdm;
    private final TpaManager tpa;
    private final PermissionManager pm;
    private final MailManager mail;

    public PlayerListener(PlayerDataManager pdm, TpaManager tpa, PermissionManager pm, MailManager mail) {
        this.pdm = pdm;
        this.tpa = tpa;
        this.pm = pm;
        this.mail = mail;
    }

    /**
     * MONITOR runs after listeners of every other priority, so this setup happens once the join
     * has been handled elsewhere.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        pdm.recordPlayerInfo(p.getUniqueId(), p.getName());
        pdm.startSession(p.getUniqueId());
        // Permissions are applied before the vanish checks below, which test this player's
        // serverutils.vanish.see permission.
        pm.applyPermissions(p);

        String nick = pdm.getNickname(p.getUniqueId());
        if (nick != null) {
            // Nicknames are stored as MiniMessage markup, so "<gold>Sam" shows as Sam in gold in
            // both chat and the tab list.
            Component c = MiniMessage.miniMessage().deserialize(nick);
            p.displayName(c);
            p.playerListName(c);
        }

        Plugin plugin = Bukkit.getPluginManager().getPlugin("Orbit");

        // If the joining player is vanished, hide them and suppress the join message.
        if (pdm.isVanished(p.getUniqueId())) {
            for (Player online : Bukkit.getOnlinePlayers()) {
                if (!online.hasPermission("serverutils.vanish.see")) {
                    online.hidePlayer(plugin, p);
                }
            }
            // A null join message suppresses the join broadcast entirely.
            e.joinMessage(null);
        }

        // Hide already-vanished players from the newly joined player (if they cannot see them).
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Runs for every joiner, vanished or not, so a new player without the see permission
            // cannot see anyone already vanished.
            if (pdm.isVanished(other.getUniqueId()) && !p.hasPermission("serverutils.vanish.see")) {
                p.hidePlayer(plugin, other);
            }
        }

        // Only a reminder is sent here; the messages stay unread until marked read elsewhere.
        if (mail.hasUnread(p.getUniqueId())) {
            MessageUtils.send(p, "<yellow>You have unread mail! Type <white>/mail read</white> to view it.");
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        // Recording the name again on quit makes the stored last-seen time the logout time, which
        // getLastSeen reads.
        pdm.recordPlayerInfo(p.getUniqueId(), p.getName());
        // endSession adds this session's length to total playtime and saves it to disk.
        pdm.endSession(p.getUniqueId());
        pdm.clearAfk(p.getUniqueId());
        pm.revokePermissions(p);
        if (pdm.isVanished(p.getUniqueId())) {
            e.quitMessage(null);
        }
        // Requests are keyed by target, so only a request sent to the leaving player is dropped;
        // requests this player sent to others remain until they expire.
        tpa.removeRequest(p.getUniqueId());
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        // Every damage cause is cancelled for a player in god mode.
        if (e.getEntity() instanceof Player p && pdm.isGod(p.getUniqueId())) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onTeleport(PlayerTeleportEvent e) {
        // With ignoreCancelled at MONITOR, only teleports that actually go ahead are recorded, and
        // the stored value is where the player came from.
        pdm.setLastLocation(e.getPlayer().getUniqueId(), e.getFrom());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        // Non-AFK players return immediately, keeping this very frequent event cheap.
        if (!pdm.isAfk(p.getUniqueId())) return;
        // Only a change of block ends AFK; turning the head or moving from x 10.2 to 10.8 stays in
        // block 10 and keeps it.
        if (e.getFrom().getBlockX() == e.getTo().getBlockX()
                && e.getFrom().getBlockY() == e.getTo().getBlockY()
                && e.getFrom().getBlockZ() == e.getTo().getBlockZ()) return;

        pdm.clearAfk(p.getUniqueId());
        Component displayName = resolveDisplayName(p);
        p.displayName(displayName);
        p.playerListName(displayName);
        // The broadcast uses the account name, not the nickname.
        Bukkit.broadcast(MessageUtils.parse("<yellow>" + p.getName() + " is no longer AFK."));
    }

    /**
     * Applies the same nickname-or-account-name rule as onJoin, so the name set on leaving AFK
     * matches the one set at login.
     */
    private Component resolveDisplayName(Player p) {
        String nick = pdm.getNickname(p.getUniqueId());
        return nick != null ? MiniMessage.miniMessage().deserialize(nick) : Component.text(p.getName());
    }
}
