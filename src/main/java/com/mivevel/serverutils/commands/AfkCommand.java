/*
 * Toggles a player's AFK state, which is kept in PlayerDataManager. Going AFK stores an optional
 * message, shows a gray [AFK] tag in the display name and the tab list, and announces it to
 * everyone. Running the command again clears the state, rebuilds both names from the nickname or
 * the account name, and announces the return.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AfkCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public AfkCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.afk")) { MessageUtils.error(sender, "No permission."); return true; }

        if (pdm.isAfk(p.getUniqueId())) {
            // Return from AFK
            pdm.clearAfk(p.getUniqueId());
            // The name is restored from the nickname, parsed as MiniMessage, or else from the
            // plain account name. resolveDisplayName builds a separate component for each of the
            // two calls.
            p.displayName(resolveDisplayName(p));
            p.playerListName(resolveDisplayName(p));
            Bukkit.broadcast(MessageUtils.parse("<yellow>" + p.getName() + " is no longer AFK."));
        } else {
            // Go AFK
            String msg = args.length > 0 ? String.join(" ", args) : "";
            // The message is every argument joined by spaces. For example, /afk brb food stores
            // "brb food", and with no arguments the message is empty.
            pdm.setAfk(p.getUniqueId(), msg);
            String nick = pdm.getNickname(p.getUniqueId());
            // The nickname goes into the MiniMessage text unescaped, so its tags take effect in
            // the AFK name just as they do in resolveDisplayName.
            String nameStr = nick != null ? nick : p.getName();
            Component afkName =
                    MiniMessage.miniMessage()
                            .deserialize("<gray>[AFK] <white>" + nameStr);
            p.displayName(afkName);
            p.playerListName(afkName);
            // The broadcast uses the account name, not the nickname. It escapes the tags in the
            // message, so a message such as <red>hi is shown literally instead of turning red. An
            // empty message ends the line with a full stop.
            String broadcast = "<yellow>" + p.getName() + " is now AFK"
                    + (msg.isEmpty() ? "." : ": <gray>" + MiniMessage.miniMessage().escapeTags(msg));
            Bukkit.broadcast(MessageUtils.parse(broadcast));
        }
        return true;
    }

    private Component resolveDisplayName(Player p) {
        String nick = pdm.getNickname(p.getUniqueId());
        return nick != null ? MiniMessage.miniMessage().deserialize(nick)
                            : Component.text(p.getName());
    }
}
