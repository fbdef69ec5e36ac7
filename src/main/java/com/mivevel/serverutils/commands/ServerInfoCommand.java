/*
 * Prints a status block: the server version string, online and maximum player counts, three
 * tick-rate averages, and JVM heap in use against the heap limit. Nothing is stored.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ServerInfoCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!sender.hasPermission("orbit.sinfo")) { MessageUtils.error(sender, "No permission."); return true; }

        Runtime rt = Runtime.getRuntime();
        // Used heap is allocated memory minus free memory. Dividing by 1024 twice with integer
        // division truncates to whole MiB; for example, 805,306,368 bytes gives 768.
        long usedMB  = (rt.totalMemory() - rt.freeMemory()) / 1024 / 1024;
        long maxMB   = rt.maxMemory() / 1024 / 1024;

        // getTPS returns three averages, labelled 1m, 5m and 15m below, and each is formatted with
        // two decimals.
        double[] tps = Bukkit.getServer().getTPS();
        String tpsStr = String.format("<green>%.2f <gray>/ <yellow>%.2f <gray>/ <white>%.2f", tps[0], tps[1], tps[2]);

        sender.sendMessage(MessageUtils.parse("<gold><bold>── Server Info ──"));
        sender.sendMessage(MessageUtils.parse("<yellow>Version: <white>" + Bukkit.getVersion()));
        sender.sendMessage(MessageUtils.parse("<yellow>Players: <white>" + Bukkit.getOnlinePlayers().size()
            + "<gray>/" + Bukkit.getMaxPlayers()));
        sender.sendMessage(MessageUtils.parse("<yellow>TPS (1m/5m/15m): " + tpsStr));
        sender.sendMessage(MessageUtils.parse("<yellow>Memory: <white>" + usedMB + "MB <gray>/ <white>" + maxMB + "MB"));
        return true;
    }
}
