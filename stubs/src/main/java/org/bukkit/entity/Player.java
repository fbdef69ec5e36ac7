// Stand-in for the Paper server API (not the real server): an online player as the console plays
// it. There is no client and no network: messages go to the console, the ping is 0.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Player implements HumanEntity, CommandSender, OfflinePlayer {
    private static final double MAX_HEALTH = 20;

    private final String name;
    private final UUID uuid;
    private final boolean op;
    private Location location;
    private double health = MAX_HEALTH;
    private int food = 20;
    private float saturation = 5;
    private boolean allowFlight, flying;
    private float walkSpeed = 0.2f, flySpeed = 0.1f;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Inventory enderChest;
    private InventoryView openView;
    private Component displayName, listName;
    private final Set<UUID> hidden = new HashSet<>();
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    /** Stand-in: the console's "join NAME [op]" makes one, at the world's spawn. */
    public Player(String name, boolean op, Location spawn, Inventory enderChest) {
        this.name = name;
        this.uuid = offlineUuid(name);
        this.op = op;
        this.location = spawn;
        this.enderChest = enderChest;
        this.displayName = this.listName = Component.text(name);
    }

    /** The UUID an offline-mode server gives a name, so the same name keeps its data. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public boolean hasPlayedBefore() { return Bukkit.getServer().hasPlayedBefore(uuid); }

    @Override
    public void sendMessage(Component message) { Bukkit.getServer().print(name, message); }

    /** Attachments first (a later one wins), then the declared permission's default, then op. */
    @Override
    public boolean hasPermission(String perm) {
        String node = perm.toLowerCase();
        Boolean value = null;
        for (PermissionAttachment a : attachments) {
            Boolean v = a.getPermissions().get(node);
            if (v != null) value = v;
        }
        if (value != null) return value;
        Permission declared = Bukkit.getPluginManager().getPermission(node);
        return declared != null ? declared.isDefaultFor(op) : op;
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment a = new PermissionAttachment(plugin);
        attachments.add(a);
        return a;
    }

    public void removeAttachment(PermissionAttachment attachment) { attachments.remove(attachment); }

    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }

    /** Fires PlayerTeleportEvent; a cancelled teleport leaves the player where they are. */
    public boolean teleport(Location to) {
        PlayerTeleportEvent e = new PlayerTeleportEvent(this, getLocation(), to.clone());
        Bukkit.getPluginManager().callEvent(e);
        if (e.isCancelled()) return false;
        location = e.getTo();
        return true;
    }

    /** Stand-in: a move the console makes ("move NAME X Y Z"), after PlayerMoveEvent passed. */
    public void setLocation(Location to) { location = to.clone(); }

    public double getHealth() { return health; }

    /** Health at 0 is death: the server says so to everyone. */
    public void setHealth(double value) {
        health = Math.max(0, Math.min(value, MAX_HEALTH));
        if (health == 0) Bukkit.broadcast(Component.text(name + " died"));
    }

    public AttributeInstance getAttribute(Attribute attribute) { return new AttributeInstance(MAX_HEALTH); }
    public int getFoodLevel() { return food; }
    public void setFoodLevel(int value) { food = value; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float value) { saturation = value; }
    public boolean getAllowFlight() { return allowFlight; }

    /** Taking flight away also ends a flight. */
    public void setAllowFlight(boolean value) {
        allowFlight = value;
        if (!value) flying = false;
    }

    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) { flying = value && allowFlight; }
    public float getWalkSpeed() { return walkSpeed; }
    public float getFlySpeed() { return flySpeed; }

    /** The server's speed scale runs from -1 to 1. */
    public void setWalkSpeed(float value) { walkSpeed = checkSpeed(value); }
    public void setFlySpeed(float value) { flySpeed = checkSpeed(value); }

    private static float checkSpeed(float value) {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is out of -1..1");
        return value;
    }

    public int getPing() { return 0; }

    public PlayerInventory getInventory() { return inventory; }
    public Inventory getEnderChest() { return enderChest; }
    public InventoryView getOpenInventory() { return openView; }

    /** Closes what is open first, as the server does, then shows the inventory. */
    public InventoryView openInventory(Inventory inv) {
        closeInventory();
        openView = new InventoryView(inv, this);
        return openView;
    }

    public InventoryView openWorkbench(Location location, boolean force) {
        return openInventory(Bukkit.createInventory(null, 10, Component.text("Crafting")));
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView view = openView;
        openView = null;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    public Component displayName() { return displayName; }
    public void displayName(Component name) { displayName = name == null ? Component.text(this.name) : name; }
    public Component playerListName() { return listName; }
    public void playerListName(Component name) { listName = name == null ? Component.text(this.name) : name; }

    public void hidePlayer(Plugin plugin, Player other) { hidden.add(other.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player other) { hidden.remove(other.getUniqueId()); }
    public boolean canSee(Player other) { return !hidden.contains(other.getUniqueId()); }
}
