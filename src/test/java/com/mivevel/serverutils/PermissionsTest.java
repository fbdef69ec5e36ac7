/*
 * Checks the group permission system through console commands: groups applied on join, admin
 * grants, creating and editing groups, per-player extra permissions, negation and deleting a
 * player's group. Permissions are checked both by command replies such as No permission and
 * directly through Player.hasPermission, so both the command gate and the attached permissions are
 * covered. One test edits groups.yml on disk and restarts on the same data folder to load it.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class PermissionsTest {

    @Test
    void joinAppliesGroupsAndAdminExpandsWildcard() throws Exception {
        TestServer s = new TestServer();
        // A default-group player gets past the home permission check to the not-found reply, which
        // shows default permissions were applied on join.
        s.expect("Alice: [ServerUtils] Home 'home' not found.", "join Alice", "Alice: /home");
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /fly");
        assertFalse(s.player("Alice").hasPermission("serverutils.setspawn"));
        s.expect("CONSOLE: [ServerUtils] Alice moved to group 'admin'.", "console: /perm Alice group admin");
        Player a = s.player("Alice");
        // After the move to admin, nodes from two namespaces are all true without being added one
        // by one.
        assertTrue(a.hasPermission("serverutils.setspawn") && a.hasPermission("orbit.group") && a.hasPermission("serverutils.fly"));
    }

    @Test
    void groupCommand() throws Exception {
        TestServer s = new TestServer();
        // A fresh data folder holds three groups, listed with their weights 0, 50 and 100.
        s.expect("CONSOLE: [ServerUtils] Groups: default (w:0), mod (w:50), admin (w:100)", "join Alice", "console: /group list");
        s.expect("CONSOLE: [ServerUtils] Group 'VIP' created.", "console: /group create VIP");
        // Group names clash regardless of case: vip collides with VIP, while the create reply
        // keeps the name as typed.
        s.expect("CONSOLE: [ServerUtils] Group already exists.", "console: /group create vip");
        // A permission added to a group takes effect for a member who is already online, without a
        // rejoin.
        s.run("console: /perm Alice group vip", "console: /group addperm vip serverutils.fly");
        s.expect("Alice: [ServerUtils] Flight enabled.", "Alice: /fly");
        // With default as parent, vip members get default's home permission.
        s.expect("Alice: [ServerUtils] Home 'home' not found.", "console: /group setinherit vip default", "Alice: /home");
        s.run("console: /group removeperm vip serverutils.fly", "console: /group setprefix vip <green>[VIP]",
                "console: /group setsuffix vip !", "console: /group setweight vip 7");
        // Removing the node revokes flight at once for the online member.
        assertFalse(s.player("Alice").hasPermission("serverutils.fly"));
        s.expect("CONSOLE: [ServerUtils] Invalid weight number.", "console: /group setweight vip x");
        // Info shows the prefix with its tag stripped and a count of 0 after fly was removed; the
        // empty list leaves a trailing space after the colon.
        assertTrue(s.run("console: /group info vip").containsAll(List.of("CONSOLE: [ServerUtils] Weight: 7",
                "CONSOLE: [ServerUtils] Prefix: [VIP]", "CONSOLE: [ServerUtils] Suffix: !",
                "CONSOLE: [ServerUtils] Inherit: default", "CONSOLE: [ServerUtils] Permissions (0): ")));
        s.expect("CONSOLE: [ServerUtils] Group 'vip' deleted.", "console: /group delete vip");
        s.expect("CONSOLE: [ServerUtils] Group not found.", "console: /group info vip");
    }

    @Test
    void permCommand() throws Exception {
        TestServer s = new TestServer();
        // An unknown group is refused with the name as typed.
        s.expect("CONSOLE: [ServerUtils] Group 'x' not found.", "join Alice", "console: /perm Alice group x");
        s.run("console: /perm Alice group mod", "console: /perm Alice add serverutils.setspawn");
        // Extra perms add to the group's own: mod alone lacks setspawn, as the check after removal
        // shows.
        assertTrue(s.player("Alice").hasPermission("serverutils.setspawn"));
        assertTrue(s.run("console: /perm Alice info").containsAll(List.of("CONSOLE: [ServerUtils] Group: mod",
                "CONSOLE: [ServerUtils] Extra perms: serverutils.setspawn")));
        s.expect("CONSOLE: [ServerUtils] Extra perms: none", "console: /perm Alice remove serverutils.setspawn",
                "console: /perm Alice info");
        assertFalse(s.player("Alice").hasPermission("serverutils.setspawn"));
    }

    @Test
    void modNegationOverridesDefaultGrant() throws Exception {
        TestServer s = new TestServer();
        s.run("join Bob", "console: /perm Bob group mod");
        String g = Files.readString(s.data("groups.yml").toPath());
        int mod = g.indexOf("mod:");
        // Only the first empty negated list after the mod: key is replaced, so
        // serverutils.home.use is negated for mod alone; the pattern needs the list written as
        // negated: [].
        Files.writeString(s.data("groups.yml").toPath(), g.substring(0, mod)
                + g.substring(mod).replaceFirst("negated: \\[\\]", "negated: [serverutils.home.use]"));
        // Restarting on the same folder loads the edited file.
        s = s.restart();
        s.expect("Bob: [ServerUtils] No permission.", "join Bob", "Bob: /home");
        // Bob in mod is refused /home, which default-group players can use, while mod's fly still
        // holds.
        assertTrue(s.player("Bob").hasPermission("serverutils.fly"));
    }

    @Test
    void deletedGroupFallsBackToDefault() throws Exception {
        TestServer s = new TestServer();
        s.run("join Bob", "console: /perm Bob group mod", "console: /group delete mod");
        // Deleting a player's group strips its permissions from the online player at once.
        assertFalse(s.player("Bob").hasPermission("serverutils.fly"));
        s.run("quit Bob");
        // On rejoin Bob falls back to default permissions: /home passes the check while fly stays
        // off.
        s.expect("Bob: [ServerUtils] Home 'home' not found.", "join Bob", "Bob: /home");
        assertFalse(s.player("Bob").hasPermission("serverutils.fly"));
    }
}
