/*
 * Tests the admin and utility commands from a default player, a mod and the console. server()
 * gives every test the same start, Alice in default and Bob in mod, so Alice's attempts show the
 * permission gate and Bob's show the working path. Targeting another player prints two lines, one
 * to the sender and one to the target, which the tests compare as an ordered list. The console has
 * no player of its own, so commands acting on the sender either ask for a player or are refused as
 * players-only.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.junit.jupiter.api.Test;

class PlayerCommandsTest {
    /**
     * Replies shared by many tests: the default player's refusal, and the console's two refusals
     * for commands that need a target or a player sender.
     */
    static final String NO = "Alice: [ServerUtils] No permission.", WHO = "CONSOLE: [ServerUtils] Specify a player.",
            ONLY = "CONSOLE: [ServerUtils] Players only.";

    /** Alice in the default group, Bob a mod. */
    static TestServer server() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "console: /perm Bob group mod");
        return s;
    }

    /**
     * getItemMeta returns a copy, so the damaged meta must be written back with setItemMeta; the
     * same item is returned so it can be passed straight to setHelmet or setItem.
     */
    static ItemStack damage(ItemStack item, int d) {
        Damageable m = (Damageable) item.getItemMeta();
        m.setDamage(d);
        item.setItemMeta(m);
        return item;
    }

    /**
     * hasDamage is true for any damage above zero, such as the 5 or 9 set below.
     */
    static boolean damaged(ItemStack item) { return ((Damageable) item.getItemMeta()).hasDamage(); }

    @Test
    void fly() throws Exception {
        TestServer s = server();
        Player a = s.player("Alice"), b = s.player("Bob");
        s.expect(NO, "Alice: /fly");
        // Holding serverutils.fly alone does not let Alice target Bob.
        s.expect(NO, "console: /perm Alice add serverutils.fly", "Alice: /fly Bob");
        assertFalse(a.getAllowFlight() || b.getAllowFlight());
        s.expect("Bob: [ServerUtils] Flight enabled.", "Bob: /fly");
        // Bob is put in the air first so the check below shows that disabling also ends his
        // current flight, not only the ability.
        b.setFlying(true);
        assertEquals(List.of("CONSOLE: [ServerUtils] Flight disabled for Bob.", "Bob: [ServerUtils] Flight disabled by CONSOLE."),
                s.run("console: /fly Bob"));
        assertFalse(b.getAllowFlight() || b.isFlying());
        s.expect("Bob: [ServerUtils] Flight enabled for Alice.", "Bob: /fly Alice");
        assertTrue(a.getAllowFlight());
        s.expect(WHO, "console: /fly");
        s.expect("CONSOLE: [ServerUtils] Player not found.", "console: /fly Nobody");
        // Tab completion matches the name prefix regardless of case: a gives Alice.
        s.expect("Bob tab: Alice", "tab Bob /fly a");
        // Alice cannot target others, so she gets no names, not even Bob for B.
        s.expect("Alice tab: ", "tab Alice /fly B");
    }

    @Test
    void heal() throws Exception {
        TestServer s = server();
        // damage 5 takes both from 20 to 15; Alice stays at 15 through her refused attempts.
        s.run("damage Alice 5", "damage Bob 5");
        s.expect(NO, "Alice: /heal");
        s.expect(NO, "Alice: /heal Bob");
        s.expect("Bob: [ServerUtils] You have been healed.", "Bob: /heal");
        assertEquals(15, s.player("Alice").getHealth());
        assertEquals(List.of("CONSOLE: [ServerUtils] Healed Alice.", "Alice: [ServerUtils] You have been healed by CONSOLE."),
                s.run("console: /heal Alice"));
        assertEquals(20, s.player("Alice").getHealth());
        assertEquals(20, s.player("Bob").getHealth());
        s.expect(WHO, "console: /heal");
    }

    @Test
    void feed() throws Exception {
        TestServer s = server();
        Player a = s.player("Alice"), b = s.player("Bob");
        // Food 3 and saturation 0 make a full feed visible, as both must rise to 20.
        for (Player p : List.of(a, b)) { p.setFoodLevel(3); p.setSaturation(0); }
        s.expect(NO, "Alice: /feed");
        s.expect(NO, "Alice: /feed Bob");
        s.expect("Bob: [ServerUtils] You have been fed.", "Bob: /feed");
        assertEquals(3, a.getFoodLevel());
        assertEquals(List.of("CONSOLE: [ServerUtils] Fed Alice.", "Alice: [ServerUtils] You have been fed by CONSOLE."),
                s.run("console: /feed Alice"));
        for (Player p : List.of(a, b)) { assertEquals(20, p.getFoodLevel()); assertEquals(20f, p.getSaturation()); }
        s.expect(WHO, "console: /feed");
    }

    @Test
    void speed() throws Exception {
        TestServer s = server();
        Player a = s.player("Alice"), b = s.player("Bob");
        s.expect(NO, "Alice: /speed 5");
        s.expect(NO, "Alice: /speed 5 walk Bob");
        // With no type given, the walk speed is set while Bob is on the ground; once he flies, the
        // same form sets fly speed.
        s.expect("Bob: [ServerUtils] Walk speed set to 5.", "Bob: /speed 5");
        b.setAllowFlight(true);
        b.setFlying(true);
        s.expect("Bob: [ServerUtils] Fly speed set to 3.", "Bob: /speed 3");
        s.expect("Bob: [ServerUtils] Walk speed set to 7.", "Bob: /speed 7 walk");
        // The 1-10 scale maps to n/10 in the API: 7 gives 0.7 walk and 3 gives 0.3 fly.
        assertEquals(List.of(0.7f, 0.3f), List.of(b.getWalkSpeed(), b.getFlySpeed()));
        assertEquals(List.of("Bob: [ServerUtils] Fly speed set to 10 for Alice.", "Alice: [ServerUtils] Fly speed set to 10 by Bob."),
                s.run("Bob: /speed 10 fly Alice"));
        // No type and Alice on the ground: walk speed 1 becomes 0.1, while her fly speed stays at
        // 1 from the 10 Bob set.
        s.expect("CONSOLE: [ServerUtils] Walk speed set to 1 for Alice.", "console: /speed 1 Alice");
        assertEquals(List.of(0.1f, 1f), List.of(a.getWalkSpeed(), a.getFlySpeed()));
        // 0, 11, a non-number and a missing argument each print the usage line once and, as
        // checked next, change neither speed.
        assertEquals(Collections.nCopies(4, "Bob: [ServerUtils] Usage: /speed <1-10> [fly|walk] [player]"),
                s.run("Bob: /speed 0", "Bob: /speed 11 fly", "Bob: /speed x", "Bob: /speed"));
        assertEquals(List.of(0.7f, 0.3f), List.of(b.getWalkSpeed(), b.getFlySpeed()));
        s.expect(WHO, "console: /speed 5");
        // Completion for the player comes after the speed and type arguments, matching A to Alice.
        s.expect("Bob tab: Alice", "tab Bob /speed 5 fly A");
    }

    @Test
    void repair() throws Exception {
        TestServer s = server();
        Player b = s.player("Bob");
        s.expect(NO, "Alice: /repair");
        s.expect(NO, "Alice: /repair all");
        // The same reply serves an empty hand and an undamaged item.
        String none = "Bob: [ServerUtils] You are not holding a damaged item.";
        s.expect(none, "Bob: /repair");
        s.run("Bob: /item diamond_sword");
        // The sword reference is kept so it can be damaged in place and checked after each repair.
        ItemStack sword = b.getInventory().getItemInMainHand();
        s.expect(none, "Bob: /repair");
        damage(sword, 100);
        s.expect("Bob: [ServerUtils] Item repaired!", "Bob: /repair hand");
        assertFalse(damaged(sword));
        damage(sword, 9);
        b.getInventory().setHelmet(damage(new ItemStack(Material.DIAMOND_HELMET), 5));
        b.getInventory().setItem(8, damage(new ItemStack(Material.BOW), 5));
        // all covers the main hand, the helmet and hotbar slot 8, so three damaged items are
        // counted.
        s.expect("Bob: [ServerUtils] Repaired 3 item(s).", "Bob: /repair all");
        assertEquals(List.of(false, false, false), List.of(damaged(sword), damaged(b.getInventory().getHelmet()), damaged(b.getInventory().getItem(8))));
        // Repair works on the sender's own items, so the console is refused.
        s.expect(ONLY, "console: /repair");
    }

    @Test
    void clearInventory() throws Exception {
        TestServer s = server();
        Player a = s.player("Alice");
        a.getInventory().addItem(new ItemStack(Material.STONE));
        // Items in both storage and armour must go, as the empty state line shows.
        a.getInventory().setHelmet(new ItemStack(Material.DIAMOND_HELMET));
        s.run("Bob: /item stone");
        s.expect(NO, "Alice: /clearinventory");
        s.expect(NO, "Alice: /ci Bob");
        s.expect("Bob: [ServerUtils] Inventory cleared.", "Bob: /ci");
        s.expect("Bob inventory: empty", "state Bob");
        assertEquals(List.of("CONSOLE: [ServerUtils] Cleared the inventory of Alice.",
                "Alice: [ServerUtils] Your inventory was cleared by CONSOLE."), s.run("console: /clearinventory Alice"));
        s.expect("Alice inventory: empty", "state Alice");
        s.expect(WHO, "console: /ci");
    }

    @Test
    void enderchest() throws Exception {
        TestServer s = server();
        Player a = s.player("Alice"), b = s.player("Bob");
        s.run("Alice: /enderchest");
        // assertSame shows the open view is Alice's own ender chest object, not a copy with equal
        // contents.
        assertSame(a.getEnderChest(), a.getOpenInventory().getTopInventory());
        s.expect(NO, "Alice: /ec Bob");
        s.run("Bob: /ec Alice");
        // Bob opening Alice's chest sees her inventory object itself.
        assertSame(a.getEnderChest(), b.getOpenInventory().getTopInventory());
        s.expect(ONLY, "console: /ec");
    }

    @Test
    void workbench() throws Exception {
        TestServer s = server();
        for (String c : new String[] {"workbench", "wb", "craft"})
            s.expect("Alice open: Crafting (10 slots): empty", "close Alice", "Alice: /" + c, "state Alice");
        // Removing the node from the default group applies at once, and the refusal leaves nothing
        // open.
        s.expect(NO, "close Alice", "console: /group removeperm default serverutils.workbench", "Alice: /wb");
        s.expect("Alice open: nothing", "state Alice");
        s.expect(ONLY, "console: /craft");
    }

    @Test
    void ping() throws Exception {
        TestServer s = server();
        s.expect("Alice: [ServerUtils] Your ping: 0 ms", "Alice: /ping");
        s.expect(NO, "Alice: /ping Bob");
        // Another's ping goes only to the sender, unlike fly or heal, which also tell the target.
        assertEquals(List.of("Bob: [ServerUtils] Alice's ping: 0 ms"), s.run("Bob: /ping Alice"));
        s.expect(WHO, "console: /ping");
    }

    @Test
    void broadcast() throws Exception {
        TestServer s = server();
        s.expect(NO, "Alice: /bc hi");
        // A broadcast reaches each online player and then the console, with no separate line for
        // the sender.
        assertEquals(List.of("Alice: [ServerUtils] [Broadcast] Hello all", "Bob: [ServerUtils] [Broadcast] Hello all",
                "CONSOLE: [ServerUtils] [Broadcast] Hello all"), s.run("Bob: /broadcast Hello all"));
        s.expect("Bob: [ServerUtils] [Broadcast] x", "console: /bc x");
        s.expect("CONSOLE: [ServerUtils] Usage: /broadcast <message>", "console: /bc");
    }
}
