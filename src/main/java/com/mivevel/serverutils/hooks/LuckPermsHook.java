package com.mivevel.serverutils.hooks;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.node.Node;
import net.luckperms.api.node.NodeType;
import net.luckperms.api.node.types.InheritanceNode;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Bridges to LuckPerms when its plug-in is on the server. Without it the API is never fetched and
 * isEnabled is false, so callers use the built-in PermissionManager instead.
 */
public class LuckPermsHook {

    private final LuckPerms api;

    public LuckPermsHook() {
        this.api = Bukkit.getPluginManager().getPlugin("LuckPerms") != null ? LuckPermsProvider.get() : null;
    }

    public boolean isEnabled() { return api != null; }

    public String getPrefix(Player p) {
        String prefix = api.getPlayerAdapter(Player.class).getMetaData(p).getPrefix();
        return prefix != null ? prefix : "";
    }

    public String getSuffix(Player p) {
        String suffix = api.getPlayerAdapter(Player.class).getMetaData(p).getSuffix();
        return suffix != null ? suffix : "";
    }

    public String getPrimaryGroup(Player p) {
        return api.getPlayerAdapter(Player.class).getUser(p).getPrimaryGroup();
    }

    /**
     * Replaces every parent group of the user with this one.
     */
    public void setGroup(UUID uuid, String group) {
        api.getUserManager().modifyUser(uuid, user -> {
            user.data().clear(NodeType.INHERITANCE.predicate());
            user.data().add(Nodes.parent(group));
            user.setPrimaryGroup(group);
        });
    }

    public void addPermission(UUID uuid, String perm) {
        api.getUserManager().modifyUser(uuid, user -> user.data().add(Nodes.permission(perm)));
    }

    public void removePermission(UUID uuid, String perm) {
        api.getUserManager().modifyUser(uuid, user -> user.data().remove(Nodes.permission(perm)));
    }

    /**
     * Verifying code that hands a built node on as Node loads LuckPerms' classes, so that code
     * lives here, in a class the JVM loads only when a change is made with LuckPerms present.
     */
    private static final class Nodes {
        static Node parent(String group) { return InheritanceNode.builder(group).build(); }
        static Node permission(String perm) { return Node.builder(perm).build(); }
    }
}
