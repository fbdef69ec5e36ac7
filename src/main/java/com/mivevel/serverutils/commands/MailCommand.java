/*
 * Provides per-player mail: reading the stored inbox, sending a message to another known player
 * and clearing the inbox, all stored through the mail manager keyed by player UUID. Reading
 * renders each stored entry with its sender, time and text, then marks everything read, so the
 * read flag only changes how later listings colour entries. Sending notifies the recipient at once
 * when they are online.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.MailManager;
import com.mivevel.serverutils.utils.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class MailCommand implements CommandExecutor, TabCompleter {

    private final MailManager mail;
    /**
     * Shared formatter for timestamps, giving abbreviated month, day and 24-hour time in the JVM's
     * default time zone and locale.
     */
    private static final SimpleDateFormat FMT = new SimpleDateFormat("MMM d HH:mm");

    public MailCommand(MailManager mail) {
        this.mail = mail;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }
        if (!p.hasPermission("orbit.mail")) { MessageUtils.error(sender, "No permission."); return true; }

        // With no arguments the help line is sent; sendHelp returns true so it can serve as the
        // return value.
        if (args.length == 0) return sendHelp(p);

        switch (args[0].toLowerCase()) {
            case "read" -> {
                // Each entry is a loosely typed map read by the keys from, message, time and read,
                // so every value is converted defensively below.
                List<Map<?, ?>> messages = mail.getMail(p.getUniqueId());
                if (messages.isEmpty()) {
                    MessageUtils.send(p, "<gray>You have no mail.");
                    return true;
                }
                p.sendMessage(MessageUtils.parse("<gold>── Your Mail (" + messages.size() + ") ──"));
                for (int i = 0; i < messages.size(); i++) {
                    Map<?, ?> m = messages.get(i);
                    // Stored sender and text are tag-escaped before being put into a MiniMessage
                    // string, so text typed as <red> shows literally instead of styling the line.
                    String from = MiniMessage.miniMessage().escapeTags(String.valueOf(m.get("from")));
                    String msg  = MiniMessage.miniMessage().escapeTags(String.valueOf(m.get("message")));
                    // A missing or non-numeric time falls back to 0, which formats as the epoch
                    // start instead of throwing.
                    long time   = m.get("time") instanceof Number n ? n.longValue() : 0L;
                    // Only a stored Boolean true counts as read; missing values show as unread in
                    // yellow.
                    boolean read = Boolean.TRUE.equals(m.get("read"));
                    String color = read ? "<gray>" : "<yellow>";
                    p.sendMessage(MessageUtils.parse(color + "[" + (i + 1) + "] <aqua>" + from + " <dark_gray>(" + FMT.format(new Date(time)) + ")<gray>: <white>" + msg));
                }
                // Marking happens after the loop, so this listing still shows which entries were
                // new.
                mail.markAllRead(p.getUniqueId());
            }
            case "send" -> {
                if (args.length < 3) { MessageUtils.error(p, "Usage: /mail send <player> <message>"); return true; }
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                // getOfflinePlayer returns an object even for unknown names, so the target is
                // accepted only if it has joined before or is online now under that exact name.
                if (!target.hasPlayedBefore() && Bukkit.getPlayerExact(args[1]) == null) {
                    MessageUtils.error(p, "Player not found.");
                    return true;
                }
                // Everything after the name forms the message: /mail send Bob hi there gives args
                // send, Bob, hi, there and the message hi there.
                String message = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                mail.sendMail(target.getUniqueId(), p.getName(), message);
                MessageUtils.success(p, "Mail sent to " + args[1] + ".");
                Player online = Bukkit.getPlayerExact(args[1]);
                if (online != null) MessageUtils.send(online, "<yellow>New mail from <white>" + p.getName() + "<yellow>! Use <white>/mail read</white> to view it.");
            }
            case "clear" -> {
                mail.clearMail(p.getUniqueId());
                MessageUtils.success(p, "All mail deleted.");
            }
            default -> sendHelp(p);
        }
        return true;
    }

    private boolean sendHelp(Player p) {
        p.sendMessage(MessageUtils.parse("<gold>/mail <white>read | send <player> <message> | clear"));
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) return List.of();
        if (args.length == 1)
            return List.of("read", "send", "clear").stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        if (args.length == 2 && args[0].equalsIgnoreCase("send"))
            return Bukkit.getOnlinePlayers().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(args[1].toLowerCase())).collect(Collectors.toList());
        return List.of();
    }
}
