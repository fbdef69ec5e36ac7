/*
 * Sends a private message to the player that PlayerDataManager holds as the sender's last message
 * partner, and shows each side its own framed copy. After delivery the partner is stored again as
 * the sender's last target. The same line is then relayed to every online player with social spy
 * on, apart from the two participants.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.UUID;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReplyCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public ReplyCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("serverutils.chat.reply")) { MessageUtils.error(sender, "No permission."); return true; }
        if (args.length == 0) { MessageUtils.error(sender, "Usage: /reply <message>"); return true; }

        // Null means no partner has been recorded for this player yet.
        UUID targetId = pdm.getLastMsgTarget(p.getUniqueId());
        if (targetId == null) { MessageUtils.error(sender, "No one to reply to."); return true; }
        // The stored UUID can outlive the partner's session, so the player is resolved again and
        // may no longer be online.
        Player target = Bukkit.getPlayer(targetId);
        if (target == null) { MessageUtils.error(sender, "That player is no longer online."); return true; }

        // The message is escaped so typed tags print literally.
        String message = MiniMessage.miniMessage().escapeTags(String.join(" ", args));
        p.sendMessage(MessageUtils.parse("<gray>[<white>Me <gray>-> <aqua>" + target.getName() + "<gray>] <white>" + message));
        target.sendMessage(MessageUtils.parse("<gray>[<aqua>" + p.getName() + " <gray>-> <white>Me<gray>] <white>" + message));
        // Storing the partner again keeps repeated /reply commands going to the same player.
        pdm.setLastMsgTarget(p.getUniqueId(), target.getUniqueId());

        // Social spy relay
        String spyLine = "<gray>[SPY] <aqua>" + p.getName() + "<gray> -> <aqua>" + target.getName() + "<gray>: <white>" + message;
        for (Player spy : Bukkit.getOnlinePlayers()) {
            // The sender and the recipient are skipped, so a participant who is also spying
            // doesn't receive the line a second time.
            if (pdm.isSocialSpy(spy.getUniqueId()) && !spy.equals(p) && !spy.equals(target))
                spy.sendMessage(MessageUtils.parseRaw(spyLine));
        }
        return true;
    }
}
