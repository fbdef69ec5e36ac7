// Stand-in for the Paper server (not the real server): no world, no network, no tick loop. It
// holds the online players, the one world "world", the plug-ins and scheduler, and prints every
// message a player or the console receives as a plain line headed by the receiver's name.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    public static final String MINECRAFT_VERSION = "1.21.4";

    private final Consumer<String> out;
    private final World world = new World("world", 0.5, 64, 0.5);
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Set<UUID> played = new HashSet<>();
    private final CommandSender console = new CommandSender() {
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String name) { return true; }
        @Override public void sendMessage(Component message) { print(getName(), message); }
    };

    /** Stand-in: every line the server prints goes to out. */
    public Server(Consumer<String> out) {
        this.out = out;
        Bukkit.setServer(this);
    }

    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public CommandSender getConsoleSender() { return console; }
    public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online.values()); }

    public Player getPlayer(UUID id) {
        return online.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    /** The whole name, in any case. */
    public Player getPlayerExact(String name) { return online.get(name.toLowerCase()); }

    /** Any name gives a player; hasPlayedBefore tells whether that name has joined this server. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player p = getPlayerExact(name);
        if (p != null) return p;
        UUID id = Player.offlineUuid(name);
        return new OfflinePlayer() {
            @Override public UUID getUniqueId() { return id; }
            @Override public String getName() { return name; }
            @Override public boolean hasPlayedBefore() { return played.contains(id); }
        };
    }

    public boolean hasPlayedBefore(UUID id) { return played.contains(id); }
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }

    /** Every online player and the console receive it. */
    public int broadcast(Component message) {
        List<Player> players = new ArrayList<>(online.values());
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(size, title);
    }

    /** Stand-in: the server runs no tick loop and never lags, so it reports the full 20. */
    public double[] getTPS() { return new double[] {20, 20, 20}; }
    public String getVersion() { return "StandIn (MC: " + MINECRAFT_VERSION + ")"; }
    public String getMinecraftVersion() { return MINECRAFT_VERSION; }
    public int getMaxPlayers() { return 20; }

    /** Stand-in: a new player, not yet joined (the console fires the join). */
    public Player addPlayer(String name, boolean op) {
        Player p = new Player(name, op, world.getSpawnLocation(), new Inventory(27, Component.text("Ender Chest")));
        online.put(name.toLowerCase(), p);
        return p;
    }

    public void markPlayed(Player p) { played.add(p.getUniqueId()); }
    public void removePlayer(Player p) { online.remove(p.getName().toLowerCase()); }

    public void print(String receiver, Component message) {
        out.accept(receiver + ": " + PlainTextComponentSerializer.plainText().serialize(message));
    }

    public void log(String line) { out.accept(line); }
}
