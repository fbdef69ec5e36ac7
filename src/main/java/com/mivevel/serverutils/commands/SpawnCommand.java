/*
 * Serves two command names. setspawn stores the player's current location through
 * PlayerDataManager. Any other name routed here teleports the player to the stored spawn for the
 * world they are in. Both need a player sender, and each has its own permission.
 */
package com.mivevel.serverutils.commands;

import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.utils.MessageUtils;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

    private final PlayerDataManager pdm;

    public SpawnCommand(PlayerDataManager pdm) { this.pdm = pdm; }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player p)) { MessageUtils.error(sender, "Players only."); return true; }

        if (cmd.getName().equalsIgnoreCase("setspawn")) {
            if (!p.hasPermission("serverutils.setspawn")) { MessageUtils.error(sender, "No permission."); return true; }
            pdm.setSpawn(p.getLocation());
            MessageUtils.success(sender, "Spawn set to your current location.");
            return true;
        }

        if (!p.hasPermission("serverutils.spawn")) { MessageUtils.error(sender, "No permission."); return true; }

        // Spawns are looked up by world name. When none is stored for this world, the world's own
        // spawn location is used instead.
        Location spawn = pdm.getSpawn(p.getWorld().getName());
        if (spawn == null) spawn = p.getWorld().getSpawnLocation();
        // Records the player's position before the teleport, under their UUID.
        pdm.setLastLocation(p.getUniqueId(), p.getLocation());
        p.teleport(spawn);
        MessageUtils.success(sender, "Teleported to spawn.");
        return true;
    }
}
