/*
 * Builds Adventure components from MiniMessage markup and sends them to a command sender, mostly
 * behind a shared plugin tag.
 */
package com.mivevel.serverutils.utils;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

public final class MessageUtils {

    private static final MiniMessage MM = MiniMessage.miniMessage();

    /**
     * Prepended by parse, so send, error and success all show it, while parseRaw leaves it out.
     */
    private static final String PREFIX = "<dark_gray>[<gold>ServerUtils</gold>]</dark_gray> ";

    private MessageUtils() {}

    public static Component parse(String msg) {
        return MM.deserialize(PREFIX + msg);
    }

    public static Component parseRaw(String msg) {
        return MM.deserialize(msg);
    }

    public static void send(CommandSender s, String msg) {
        s.sendMessage(parse(msg));
    }

    public static void error(CommandSender s, String msg) {
        // Only msg is wrapped in red; the tag keeps its own colors.
        s.sendMessage(parse("<red>" + msg + "</red>"));
    }

    public static void success(CommandSender s, String msg) {
        s.sendMessage(parse("<green>" + msg + "</green>"));
    }

    public static MiniMessage mm() {
        return MM;
    }
}
