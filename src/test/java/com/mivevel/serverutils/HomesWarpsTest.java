/*
 * Drives TestServer with scripted lines such as join, move, "name: /command" and console commands.
 * The tests check chat replies and player X positions for homes, /back, the one-home limit,
 * admin-only warps, and data that must survive a restart.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class HomesWarpsTest {

    @Test
    void homesSetListTeleportBackDelete() throws Exception {
        TestServer s = new TestServer();
        // The home is set at x=5. The reply keeps the name as typed, Base, while the list below
        // shows it lowercased.
        s.expect("Alice: [ServerUtils] Home base set!", "join Alice", "move Alice 5 70 5", "Alice: /sethome Base");
        s.expect("Alice: [ServerUtils] Homes: base", "Alice: /homes");
        // Alice first moves to x=9, so /back later has a spot that differs from the home.
        s.run("move Alice 9 64 9");
        // BASE finds base, and the X check confirms the teleport landed at 5.
        s.expect("Alice: [ServerUtils] Teleported to home base.", "Alice: /home BASE");
        assertEquals(5, s.player("Alice").getLocation().getX());
        // /back returns Alice to x=9, where she stood before the home teleport.
        s.run("Alice: /back");
        assertEquals(9, s.player("Alice").getLocation().getX());
        s.expect("Alice: [ServerUtils] Home Base deleted!", "Alice: /delhome Base");
        // A second delete finds nothing, in either case, because the first one removed the
        // lowercased key.
        s.expect("Alice: [ServerUtils] Home 'base' not found.", "Alice: /delhome base");
        s.expect("Alice: [ServerUtils] Home 'base' not found.", "Alice: /home base");
        s.expect("Alice: [ServerUtils] You have no homes set.", "Alice: /homes");
    }

    @Test
    void oneHomeWithoutMultiple() throws Exception {
        TestServer s = new TestServer();
        // Removing the multiple node from the default group caps Alice at one home.
        s.run("join Alice", "console: /group removeperm default serverutils.home.multiple", "Alice: /sethome a");
        s.expect("Alice: [ServerUtils] You have reached your home limit (1).", "Alice: /sethome b");
        // Re-setting a as A stays within the limit, since it overwrites the existing home instead
        // of adding a second one.
        s.expect("Alice: [ServerUtils] Home a set!", "Alice: /sethome A");
    }

    @Test
    void warpsAdminSetsEveryoneUses() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "console: /perm Bob group admin", "move Bob 7 64 7");
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /setwarp shop");
        s.expect("Bob: [ServerUtils] Warp Shop created!", "Bob: /setwarp Shop");
        s.expect("Alice: [ServerUtils] Warps: shop", "Alice: /warps");
        // The reply echoes SHOP as typed, while the lookup is done on the lowercased name.
        s.expect("Alice: [ServerUtils] Teleported to warp SHOP.", "Alice: /warp SHOP");
        assertEquals(7, s.player("Alice").getLocation().getX());
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /delwarp shop");
        s.expect("Bob: [ServerUtils] Warp shop deleted!", "Bob: /delwarp shop");
        s.expect("Alice: [ServerUtils] Warp 'shop' not found.", "Alice: /warp shop");
    }

    @Test
    void homesAndWarpsSurviveRestart() throws Exception {
        TestServer s = new TestServer();
        // /sethome with no name creates a home called home, as the reply after the restart shows.
        s.run("join Bob", "console: /perm Bob group admin", "move Bob 3 64 3", "Bob: /sethome", "Bob: /setwarp w",
                "Bob: /sethome far");
        YamlConfiguration y = YamlConfiguration.loadConfiguration(s.data("homes.yml"));
        // The far home is pointed at a world that is never loaded. After the restart,
        // Locations.read returns null for it and the reply is not found.
        y.set(s.player("Bob").getUniqueId() + ".far.world", "gone");
        y.save(s.data("homes.yml"));
        // restart hands back a new server instance, so s must be reassigned. The homes and warps
        // it then finds come from the files written beforehand.
        s = s.restart();
        s.run("join Bob", "move Bob 8 64 8");
        s.expect("Bob: [ServerUtils] Teleported to home home.", "Bob: /home");
        assertEquals(3, s.player("Bob").getLocation().getX());
        s.run("move Bob 8 64 8");
        s.expect("Bob: [ServerUtils] Teleported to warp w.", "Bob: /warp w");
        assertEquals(3, s.player("Bob").getLocation().getX());
        s.expect("Bob: [ServerUtils] Home 'far' not found.", "Bob: /home far");
    }
}
