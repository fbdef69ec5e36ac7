/*
 * Checks the Orbit menu, the trash inventory and chat prefixes through TestServer scripts. Besides
 * chat lines, the tests inspect open views, inventory sizes and item slots directly.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;

class MenuTrashChatTest {

    @Test
    void menuOpensIsDisplayOnlyAndCloses() throws Exception {
        TestServer s = new TestServer();
        // GUIListener cancels the click on slot 10, so the item stays in the menu and nothing
        // lands in Alice's slot 0.
        s.run("join Alice", "Alice: /orbit", "click Alice 10");
        Player a = s.player("Alice");
        InventoryView v = a.getOpenInventory();
        assertEquals("✦ Orbit ✦", PlainTextComponentSerializer.plainText().serialize(v.title()));
        assertEquals(54, v.getTopInventory().getSize());
        assertNotNull(v.getTopInventory().getItem(10));
        assertNull(a.getInventory().getItem(0));
        // Slot 49 holds the Close item, so Alice has no open view afterwards.
        s.run("click Alice 49");
        assertNull(a.getOpenInventory());
        // Taking serverutils.menu away from the default group shuts Alice out of the menu.
        s.expect("Alice: [ServerUtils] No permission.", "console: /group removeperm default serverutils.menu", "Alice: /orbit");
    }

    @Test
    void trashEmptiesOnClose() throws Exception {
        TestServer s = new TestServer();
        // Bob holds five diamonds in slot 0 before opening the 27-slot trash.
        s.run("join Bob", "console: /perm Bob group mod", "Bob: /item diamond 5", "Bob: /trash");
        Inventory t = s.player("Bob").getOpenInventory().getTopInventory();
        assertEquals(27, t.getSize());
        assertNull(t.getItem(0));
        // Clicking raw slot 27, just past the trash's own slots, moves the five diamonds into the
        // trash, as the next assert shows.
        s.run("click Bob 27");
        assertEquals(5, t.getItem(0).getAmount());
        // Closing the trash empties it, and the diamonds do not return to Bob's inventory.
        s.run("close Bob");
        assertNull(t.getItem(0));
        assertNull(s.player("Bob").getInventory().getItem(0));
    }

    @Test
    void chatShowsGroupPrefix() throws Exception {
        TestServer s = new TestServer();
        // Bob's chat line reaches the console prefixed with the mod group's [Mod].
        s.expect("CONSOLE: [Mod] Bob: hi", "join Bob", "console: /perm Bob group mod", "Bob: hi");
    }
}
