/*
 * Sets or removes a player's nickname, either for the sender or, with the right permission and two
 * arguments, for another online player. The chosen text is saved in the player data manager and
 * applied at once as both the display name and the player-list name, parsed as MiniMessage when
 * possible. Senders without the colour permission have tags and legacy colour codes removed first.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class NickCommand implements CommandExecutor, TabCompleter {

    private final PlayerDataManager pdm;

    public NickCommand(PlayerDataManager pdm) {
        this.pdm = pdm;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            MessageUtils.error(sender, "Usage: /nick <name|off> [player]");
            return true;
        }

        Player target;
        String nickArg;

        // The two-argument form is taken only with the others permission; without it a second
        // argument is ignored and the first becomes the sender's own nickname.
        if (args.length >= 2 && sender.hasPermission("serverutils.nick.others")) {
            // /nick <player> <nick>
            target = Bukkit.getPlayerExact(args[0]);
            if (target == null) { MessageUtils.error(sender, "Player not found."); return true; }
            nickArg = args[1];
        } else {
            // /nick <nick|off>
            if (!(sender instanceof Player)) { MessageUtils.error(sender, "Specify a player."); return true; }
            if (!sender.hasPermission("serverutils.nick")) { MessageUtils.error(sender, "No permission."); return true; }
            target = (Player) sender;
            nickArg = args[0];
        }

        // off, in any case, clears the stored nickname and resets both names to the account name.
        if (nickArg.equalsIgnoreCase("off")) {
            pdm.removeNickname(target.getUniqueId());
            target.displayName(Component.text(target.getName()));
            target.playerListName(Component.text(target.getName()));
            MessageUtils.success(sender, "Nickname removed for <yellow>" + target.getName() + "</yellow>.");
            if (!target.equals(sender)) MessageUtils.send(target, "<gold>Your nickname was removed.");
            return true;
        }

        // Strip colors if the sender lacks permission
        String nickStr = sender.hasPermission("serverutils.nick.color") ? nickArg : stripColors(nickArg);
        Component nick;
        // Malformed MiniMessage input falls back to plain text rather than aborting the command.
        try {
            nick = MiniMessage.miniMessage().deserialize(nickStr);
        } catch (Exception e) {
            nick = Component.text(nickStr);
        }

        pdm.setNickname(target.getUniqueId(), nickStr);
        target.displayName(nick);
        target.playerListName(nick);
        MessageUtils.success(sender, "Set <yellow>" + target.getName() + "</yellow><green>'s nickname.");
        if (!target.equals(sender))
            MessageUtils.send(target, "<gold>Your nickname was set by <yellow>" + sender.getName() + "</yellow>.");
        return true;
    }

    private String stripColors(String s) {
        // Removes every <...> tag, then & followed by a legacy colour or format code: <red>Bob&l
        // becomes Bob.
        return s.replaceAll("<[^>]*>", "").replaceAll("&[0-9a-fk-orA-FK-OR]", "");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        // Player names are suggested only to senders who may nick others, matching the first
        // argument case-insensitively.
        if (args.length == 1 && sender.hasPermission("serverutils.nick.others")) {
            return Bukkit.getOnlinePlayers().stream()
                    .map(Player::getName)
                    .filter(n -> n.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        }
        return List.of();
    }
}
