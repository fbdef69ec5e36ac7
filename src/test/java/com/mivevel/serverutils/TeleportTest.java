/*
 * Tests teleport requests, their aliases, acceptance rules and expiry, then spawn, setspawn and
 * back. Positions are read through the player's Location.toString, which gives world x y z. On
 * accept, /tpa moves the requester and /tpahere moves the target; the console's tick line advances
 * time to decide when a request lapses.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TeleportTest {

    @Test
    void tpaAndTpahereAnsweredByEachCommand() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "move Alice 10 64 10", "move Bob 20 64 20");
        s.expect("Bob: [ServerUtils] Alice wants to teleport to you. /tpaccept or /tpdeny", "Alice: /tpa Bob");
        // Alice moves to Bob's position at acceptance, 20 64 20.
        s.expect("Bob: [ServerUtils] Alice has teleported to you.", "Bob: /tpaccept");
        assertEquals("world 20.0 64.0 20.0", s.player("Alice").getLocation().toString());
        // An answered request is gone, so a second answer finds none.
        s.expect("Bob: [ServerUtils] You have no pending teleport requests.", "Bob: /tpyes");
        s.run("move Alice 30 64 30");
        s.expect("Bob: [ServerUtils] Alice wants you to teleport to them. /tpaccept or /tpdeny", "Alice: /tpahere Bob");
        s.expect("Alice: [ServerUtils] Bob has teleported to you.", "Bob: /tpyes");
        assertEquals("world 30.0 64.0 30.0", s.player("Bob").getLocation().toString());
        s.expect("Alice: [ServerUtils] Bob denied your teleport request.", "Alice: /tpa Bob", "Bob: /tpno");
        // Each deny alias works on either request kind, and neither player moves, as the position
        // checks show.
        s.expect("Alice: [ServerUtils] Bob denied your teleport request.", "Alice: /tpahere Bob", "Bob: /tpdeny");
        assertEquals("world 30.0 64.0 30.0", s.player("Alice").getLocation().toString());
        assertEquals("world 30.0 64.0 30.0", s.player("Bob").getLocation().toString());
    }

    @Test
    void requestRulesToggleAndExpiry() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "join Carl", "console: /perm Carl group admin");
        // After 599 ticks the request is still pending and can be denied.
        s.expect("Bob: [ServerUtils] Teleport request denied.", "Alice: /tpa Bob", "tick 599", "Bob: /tpdeny");
        // At 600 ticks, 30 seconds at 20 ticks a second, Carl's request has lapsed.
        s.expect("Bob: [ServerUtils] You have no pending teleport requests.", "Carl: /tpa Bob", "tick 600", "Bob: /tpaccept");
        s.expect("Alice: [ServerUtils] You can't TPA to yourself.", "Alice: /tpa Alice");
        s.expect("Alice: [ServerUtils] Player not found.", "Alice: /tpa Zed");
        s.expect("Bob: [ServerUtils] TPA requests are now disabled.", "Bob: /tptoggle");
        s.expect("Alice: [ServerUtils] Bob has TPA requests disabled.", "Alice: /tpahere Bob");
        // Carl, an admin, still gets through Bob's toggle, while Alice was refused.
        s.expect("Carl: [ServerUtils] Sent a teleport request to Bob.", "Carl: /tpa Bob");
        s.expect("Bob: [ServerUtils] TPA requests are now enabled.", "Bob: /tptoggle");
        s.expect("Alice: [ServerUtils] Sent a teleport request to Bob.", "Alice: /tpa Bob");
        // Carl has vanished, so Alice's completion offers only Bob and leaves out her own name.
        s.expect("Alice tab: Bob", "Carl: /vanish", "tab Alice /tpa ");
    }

    @Test
    void spawnSetspawnAndBack() throws Exception {
        TestServer s = new TestServer();
        s.expect("Alice: [ServerUtils] No previous location saved.", "join Alice", "Alice: /back");
        s.run("move Alice 5 70 5", "Alice: /spawn");
        assertEquals("world 0.5 64.0 0.5", s.player("Alice").getLocation().toString());
        // /spawn recorded the spot it left, 5 70 5, and /back returns there.
        s.expect("Alice: [ServerUtils] Teleported to your last location.", "Alice: /back");
        assertEquals("world 5.0 70.0 5.0", s.player("Alice").getLocation().toString());
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /setspawn");
        s.run("console: /perm Alice group admin", "Alice: /setspawn", "move Alice 9 9 9", "Alice: /spawn");
        // setspawn took Alice's spot at 5 70 5, so /spawn undoes the move to 9 9 9.
        assertEquals("world 5.0 70.0 5.0", s.player("Alice").getLocation().toString());
        s = s.restart();
        s.run("join Alice", "Alice: /spawn");
        // The new spawn survives a restart.
        assertEquals("world 5.0 70.0 5.0", s.player("Alice").getLocation().toString());
    }
}
