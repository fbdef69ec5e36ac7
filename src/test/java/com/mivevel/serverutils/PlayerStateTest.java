/*
 * Tests per-player state that commands switch on and off: god mode, nicknames, vanish, AFK,
 * last-seen times, hat and item, and the placeholders that expose them. withMod() starts each test
 * with Alice in the default group and Bob a mod, so Alice stands for a player without grants.
 * Several tests quit and rejoin players to check which state is kept across sessions, and the list
 * lines show whom each viewer sees and under what name.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.junit.jupiter.api.Test;

class PlayerStateTest {

    private static TestServer withMod() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "console: /perm Bob group mod");
        return s;
    }

    @Test
    void godCancelsDamageAndRefusesSuicide() throws Exception {
        TestServer s = withMod();
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /god");
        s.expect("Bob: [ServerUtils] God mode enabled.", "Bob: /god");
        // With god on, damage 5 leaves Bob at a full 20.
        s.expect("Bob health: 20.0", "damage Bob 5");
        s.expect("Bob: [ServerUtils] Disable god mode first.", "Bob: /suicide");
        // With god toggled off, the same 5 damage goes through: 20 to 15.
        s.expect("Bob health: 15.0", "Bob: /god", "damage Bob 5");
        s.expect("Alice: [ServerUtils] God mode enabled by Bob.", "Bob: /god Alice");
        s.expect("Alice health: 20.0", "damage Alice 5");
        // Bob's god is off again by now, so suicide takes his health to 0.
        s.run("Bob: /suicide");
        assertEquals(0, s.player("Bob").getHealth());
    }

    @Test
    void nickOwnStrippedOffOthersAndOnRejoin() throws Exception {
        TestServer s = withMod();
        MiniMessage mm = MiniMessage.miniMessage();
        // The reply names the player by account name, not the new nickname.
        s.expect("Alice: [ServerUtils] Set Alice's nickname.", "Alice: /nick <red>Ally");
        // The list name serialises to plain Ally, so a player's own nickname loses its <red> tag.
        assertEquals("Ally", mm.serialize(s.player("Alice").playerListName()));
        // Chat shows the nickname as the sender's name.
        s.expect("Bob: Ally: hi", "Alice: hi");
        s.expect("Bob list: Alice (Alice), Bob (Bob)", "Alice: /nick OFF", "list Bob");
        s.expect("Alice: [ServerUtils] Your nickname was set by Bob.", "Bob: /nick Alice <blue>Al");
        // A nickname a mod sets for another player keeps its colour tag.
        assertEquals("<blue>Al", mm.serialize(s.player("Alice").displayName()));
        // The nickname is restored on rejoin, and Alice now lists after Bob because she joined
        // again.
        s.expect("Bob list: Bob (Bob), Alice (Al)", "quit Alice", "join Alice", "list Bob");
    }

    @Test
    void vanishHidesFromPlayersWithoutSeeAlsoAfterRejoin() throws Exception {
        TestServer s = withMod();
        s.run("join Carl", "console: /perm Carl group mod");
        s.expect("Bob: [ServerUtils] You are now vanished.", "Bob: /vanish");
        s.expect("Alice list: Alice (Alice), Carl (Carl)", "list Alice");
        // Alice, without the right to see vanished players, loses Bob from her list; Carl, a mod,
        // still sees him.
        s.expect("Carl list: Alice (Alice), Bob (Bob), Carl (Carl)", "list Carl");
        // A vanished player's rejoin prints no join line to Alice.
        assertFalse(s.run("quit Bob", "quit Alice", "join Alice", "join Bob").contains("Alice: Bob joined the game"));
        s.expect("Alice list: Carl (Carl), Alice (Alice)", "list Alice");
        s.expect("Carl list: Carl (Carl), Alice (Alice), Bob (Bob)", "list Carl");
        // Lists are rebuilt on each viewer's own join, so vanish also hides Bob from players who
        // join after him.
        s.expect("Alice list: Carl (Carl), Alice (Alice)", "quit Alice", "join Alice", "list Alice");
        s.expect("Carl list: Bob (Bob), Alice (Alice), Carl (Carl)", "quit Carl", "join Carl", "list Carl");
        // /v turns vanish off again, and Alice sees Bob once more.
        s.expect("Alice list: Bob (Bob), Alice (Alice), Carl (Carl)", "Bob: /v", "list Alice");
    }

    @Test
    void afkBroadcastsTagsListAndClearsOnBlockChange() throws Exception {
        TestServer s = withMod();
        // The AFK reason keeps its <b> tag as plain text in the broadcast.
        s.expect("Bob: [ServerUtils] Alice is now AFK: gone <b>x", "Alice: /afk gone <b>x");
        // A move to 0.9 64 0.9 stays inside block 0 64 0, so the AFK tag holds; the move to x 3
        // enters another block and clears it.
        s.expect("Bob list: Alice ([AFK] Alice), Bob (Bob)", "move Alice 0.9 64 0.9", "list Bob");
        s.expect("Bob: [ServerUtils] Alice is no longer AFK.", "move Alice 3 64 0.5");
        s.expect("Bob list: Alice (Alice), Bob (Bob)", "list Bob");
        // Two /afk calls turn AFK on, then off; expect needs only the off line.
        s.expect("Bob: [ServerUtils] Alice is no longer AFK.", "Alice: /afk", "Alice: /afk");
        s.expect("Bob: [ServerUtils] Alice is now AFK.", "Alice: /afk");
    }

    @Test
    void seenOnlineLastSeenAndUnknown() throws Exception {
        TestServer s = withMod();
        s.expect("Alice: [ServerUtils] Bob is currently online.", "Alice: /seen Bob");
        s.expect("Alice: [ServerUtils] No data found for 'Zed'.", "Alice: /seen Zed");
        // Waiting a second makes a time recorded at join differ from the time around the quit.
        Thread.sleep(1000); // the quit, not the join, sets the time
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Bob is looked up as lower-case bob, and the reply repeats the name as typed.
        String p = "Alice: [ServerUtils] bob was last seen: ", t0 = f.format(new Date());
        List<String> out = s.run("quit Bob", "Alice: /seen bob");
        // Formatting the time again allows for the clock crossing a second boundary between t0 and
        // the run.
        assertTrue(out.contains(p + t0) || out.contains(p + f.format(new Date())), out::toString);
    }

    @Test
    void hatAndItemClampedOrUnknown() throws Exception {
        TestServer s = withMod();
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /hat");
        s.expect("Bob: [ServerUtils] You are not holding any item.", "Bob: /hat");
        // 500 is clamped to the stack size of 64, and 0 is raised to 1 on the next line.
        s.expect("Bob: [ServerUtils] Gave you 64x diamond.", "Bob: /item diamond 500");
        s.expect("Bob: [ServerUtils] Gave you 1x stone.", "Bob: /i stone 0");
        s.expect("Bob: [ServerUtils] Unknown item: nosuch", "Bob: /i nosuch");
        // air is refused as an unknown item.
        s.expect("Bob: [ServerUtils] Unknown item: air", "Bob: /i air");
        s.expect("Bob: [ServerUtils] Invalid amount.", "Bob: /i bread x");
        // /hat moves the 64 held diamonds to the helmet slot, leaving the hand empty.
        s.expect("Bob hand: empty, helmet: diamond x64", "Bob: /hat", "state Bob");
        // With a helmet already on, /hat swaps, so the diamonds come back to the hand.
        s.expect("Bob hand: diamond x64, helmet: bread x1", "Bob: /i bread", "Bob: /hat", "state Bob");
    }

    @Test
    void placeholders() throws Exception {
        TestServer s = withMod();
        s.run("Bob: /god", "Bob: /fly", "Bob: /vanish", "Bob: /afk", "Bob: /nick <red>Bo");
        String q = " %serverutils_nickname% %serverutils_afk% %serverutils_vanished% %serverutils_god% %serverutils_fly%";
        // Values in order: the nickname with its tag as set, AFK while away, then true for vanish,
        // god and fly.
        s.expect("Bob papi: <red>Bo AFK true true true", "papi Bob" + q);
        // Alice's nickname is her name and her AFK value is empty, hence the double space, and all
        // three flags are false.
        s.expect("Alice papi: Alice  false false false", "papi Alice" + q);
    }
}
