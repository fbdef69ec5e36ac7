/*
 * Keeps a numbered server rule list in rules.yml under the "rules" key and lets staff set or
 * delete entries by 1-based number. The file is created empty if it is absent and is loaded once,
 * in the constructor. Later edits go to the in-memory configuration and are written straight back,
 * so hand edits to the file are not seen until the command object is rebuilt. Any arguments that
 * don't form a set or del request show the list.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.ServerUtils;
import com.mivevel.serverutils.utils.MessageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class RulesCommand implements CommandExecutor {

    /**
     * Upper bound on the number accepted by set; it also caps how far the list can be padded with
     * blank entries.
     */
    private static final int MAX_RULES = 100;

    private final File file;
    private FileConfiguration config;

    public RulesCommand(ServerUtils plugin) {
        file = new File(plugin.getDataFolder(), "rules.yml");
        // A failed create is only printed, and construction carries on.
        if (!file.exists()) { try { file.createNewFile(); } catch (IOException e) { e.printStackTrace(); } }
        config = YamlConfiguration.loadConfiguration(file);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("orbit.rules")) { MessageUtils.error(sender, "No permission."); return true; }
        // The form must be at least "set <number>". With nothing after the number, the rule text
        // becomes the empty string.
        if (args.length >= 2 && args[0].equalsIgnoreCase("set")) {
            if (!sender.hasPermission("orbit.rules.set")) { MessageUtils.error(sender, "No permission."); return true; }
            try {
                int num = Integer.parseInt(args[1]);
                if (num < 1) { MessageUtils.error(sender, "Rule number must be 1 or higher."); return true; }
                if (num > MAX_RULES) { MessageUtils.error(sender, "Rule number must be " + MAX_RULES + " or lower."); return true; }
                String text = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                // The edit is made on a copy, and the config is updated only by the config.set
                // call after it.
                List<String> rules = new ArrayList<>(config.getStringList("rules"));
                while (rules.size() < num) rules.add("");
                // Padding first lets a number past the end work. With 2 rules, setting #5 adds
                // three empty strings (size 5) and then replaces index 4, which leaves rules 3 and
                // 4 blank.
                rules.set(num - 1, text);
                config.set("rules", rules);
                save();
                MessageUtils.success(sender, "Rule #" + num + " set.");
            } catch (NumberFormatException e) {
                MessageUtils.error(sender, "Usage: /rules set <number> <text>");
            }
            return true;
        }
        if (args.length >= 2 && args[0].equalsIgnoreCase("del")) {
            if (!sender.hasPermission("orbit.rules.set")) { MessageUtils.error(sender, "No permission."); return true; }
            try {
                int num = Integer.parseInt(args[1]);
                List<String> rules = new ArrayList<>(config.getStringList("rules"));
                // The number is checked against the current list size. Removing an entry shifts
                // every later rule down one; deleting #2 of 4 turns the old #3 into #2.
                if (num < 1 || num > rules.size()) { MessageUtils.error(sender, "No rule at #" + num + "."); return true; }
                rules.remove(num - 1);
                config.set("rules", rules);
                save();
                MessageUtils.success(sender, "Rule #" + num + " deleted.");
            } catch (NumberFormatException e) {
                MessageUtils.error(sender, "Usage: /rules del <number>");
            }
            return true;
        }
        // Default: show rules
        List<String> rules = config.getStringList("rules");
        // This is shown when the key is missing or holds an empty list.
        if (rules.isEmpty()) { MessageUtils.send(sender, "<gray>No rules have been set. Admins can add them with /rules set <num> <text>."); return true; }
        sender.sendMessage(MessageUtils.parse("<gold><bold>── Server Rules ──"));
        // The displayed number is the index plus 1. Blank padded entries print as numbered empty
        // lines.
        for (int i = 0; i < rules.size(); i++)
            sender.sendMessage(MessageUtils.parse("<yellow>" + (i + 1) + ". <white>" + rules.get(i)));
        return true;
    }

    /**
     * A save failure is only printed; the in-memory change remains, and the caller still reports
     * success.
     */
    private void save() { try { config.save(file); } catch (IOException e) { e.printStackTrace(); } }
}
