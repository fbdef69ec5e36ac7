/*
 * Scripted TestServer tests for kits, playtime, rules and server info. Most start from the helper,
 * which leaves Alice as a plain player and puts Bob in a chosen group. They check permission
 * refusals, number bounds, cooldowns, and that data written before a restart is read back after
 * it.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class KitsRulesTest {

    /**
     * Alice keeps the default group and Bob gets the given one, so each test can set an ordinary
     * player against a privileged one.
     */
    private static TestServer with(String group) throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "console: /perm Bob group " + group);
        return s;
    }

    @Test
    void kitCreateUseCooldownDeleteAndRestart() throws Exception {
        TestServer s = with("mod");
        s.expect("Alice: [ServerUtils] No kits available.", "Alice: /kit");
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /kit create x");
        s.expect("Bob: [ServerUtils] Your inventory is empty.", "Bob: /kit create x");
        // /i gives Bob two diamonds in one stack, counted as 1 item. The kit name is lowercased in
        // the reply, and 60 becomes the cooldown in seconds.
        s.expect("Bob: [ServerUtils] Kit 'starter' saved with 1 item(s). Cooldown: 60s.",
                "Bob: /i diamond 2", "Bob: /kit create Starter 60");
        s.expect("Alice: [ServerUtils] You received kit 'starter'!", "Alice: /kit starter");
        // The second claim hits the cooldown. The state line then shows a single stack of two
        // diamonds, so no extra items were handed out.
        List<String> out = s.run("Alice: /kit Starter", "state Alice");
        // Either 59 or 60 is accepted, because a second may tick over between the claim and the
        // cooldown check.
        assertTrue(out.stream().anyMatch(l -> l.matches("Alice: \\[ServerUtils] Kit on cooldown — (59|60)s remaining\\.")),
                out::toString);
        assertTrue(out.contains("Alice inventory: 0=diamond x2"), out::toString);
        s = s.restart();
        s.run("join Alice", "join Bob");
        // The kit list after the restart still holds starter, so kits are read back from disk.
        s.expect("Alice: [ServerUtils] Available kits: starter", "Alice: /kit");
        s.expect("Alice inventory: 0=diamond x2", "Alice: /kit starter", "state Alice");
        s.expect("Bob: [ServerUtils] Kit 'starter' deleted.", "Bob: /kit delete starter");
        // Deleting a kit that is already gone gives its own message, unlike the not-found reply to
        // a player using it.
        s.expect("Bob: [ServerUtils] Kit not found.", "Bob: /kit delete starter");
        s.expect("Alice: [ServerUtils] Kit 'starter' not found.", "Alice: /kit starter");
    }

    @Test
    void playtimeOwnOthersAndSavedOnDisable() throws Exception {
        TestServer s = with("mod");
        // A fresh player reads 0h 0m, with hours shown before minutes.
        s.expect("Alice: [ServerUtils] Alice's playtime: 0h 0m", "Alice: /playtime");
        s.expect("Alice: [ServerUtils] No permission to check others.", "Alice: /playtime Bob");
        s.expect("Bob: [ServerUtils] Alice's playtime: 0h 0m", "Bob: /playtime Alice");
        s.expect("Bob: [ServerUtils] Player not found or not online.", "Bob: /playtime Zed");
        String id = s.player("Alice").getUniqueId().toString();
        // Restarting disables the plugin, and the check then finds Alice's playtime entry in
        // playerdata.yml.
        s = s.restart();
        assertTrue(YamlConfiguration.loadConfiguration(s.data("playerdata.yml")).contains("playtime." + id));
    }

    @Test
    void rulesSetDeleteAndRefused() throws Exception {
        TestServer s = with("admin");
        String h = "Alice: [ServerUtils] ── Server Rules ──";
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /rules set 1 Be nice");
        // Rule numbers are bounded to 1 through 100, and 0 and 1000 probe each side.
        s.expect("Bob: [ServerUtils] Rule number must be 1 or higher.", "Bob: /rules set 0 x");
        s.expect("Bob: [ServerUtils] Rule number must be 100 or lower.", "Bob: /rules set 1000 x");
        // Rule 2 is set before rule 1, yet the listing comes out in numeric order.
        s.expect("Bob: [ServerUtils] Rule #2 set.", "Bob: /rules set 2 No griefing");
        s.run("Bob: /rules set 1 Be nice");
        assertEquals(List.of(h, "Alice: [ServerUtils] 1. Be nice", "Alice: [ServerUtils] 2. No griefing"),
                s.run("Alice: /rules"));
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /rules del 1");
        s.expect("Bob: [ServerUtils] No rule at #3.", "Bob: /rules del 3");
        // After rule 1 is deleted, the listing shows No griefing as number 1.
        s.expect("Bob: [ServerUtils] Rule #1 deleted.", "Bob: /rules del 1");
        assertEquals(List.of(h, "Alice: [ServerUtils] 1. No griefing"), s.run("Alice: /rules"));
    }

    @Test
    void serverInfo() throws Exception {
        TestServer s = with("default");
        // The version line must match Bukkit.getVersion exactly. The player count pairs both
        // joined players with the server's maximum.
        assertTrue(s.expect("Alice: [ServerUtils] Version: " + Bukkit.getVersion(), "Alice: /sinfo")
                .contains("Alice: [ServerUtils] Players: 2/" + Bukkit.getMaxPlayers()));
    }
}
