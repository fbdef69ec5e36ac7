/*
 * Drives a fresh server through console lines to check private messages, replies, social spy and
 * offline mail as players see them. Each test builds its own TestServer, so no state carries
 * between tests. Within a test the lines run in order, and later steps depend on who is joined and
 * what earlier commands set. expect passes when any line printed by its own lines equals the
 * expected text, so other output is ignored.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MessagingTest {

    @Test
    void replyAndRAfterVanillaMsg() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob");
        // Bob has not received any message yet, so /r has no one to answer.
        s.expect("Bob: [ServerUtils] No one to reply to.", "Bob: /r hi");
        s.expect("Bob: Alice whispers to you: hi", "Alice: /msg Bob hi");
        // /r after a plain /msg still finds Alice, and the <red> tag appears unchanged in the line
        // Alice receives.
        s.expect("Alice: [ServerUtils] [Bob -> Me] yo <red>x", "Bob: /r yo <red>x");
        s.expect("Bob: [ServerUtils] [Alice -> Me] ok", "Alice: /reply ok");
        // Alice's reply target still names Bob after he quits, so /r reports him offline rather
        // than having no one to reply to.
        s.expect("Alice: [ServerUtils] That player is no longer online.", "quit Bob", "Alice: /r x");
    }

    @Test
    void socialSpySeesOthersMessages() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "join Carl", "console: /perm Carl group mod");
        s.expect("Alice: [ServerUtils] No permission.", "Alice: /socialspy");
        s.expect("Carl: [ServerUtils] Social spy enabled.", "Carl: /socialspy");
        // Carl, a mod with spy on, sees a message between two other players with its tag kept as
        // text.
        s.expect("Carl: [SPY] Alice -> Bob: hi <b>x", "Alice: /msg Bob hi <b>x");
        s.expect("Carl: [SPY] Bob -> Alice: yo <b>x", "Bob: /r yo <b>x");
        // Carl's own messages and replies produce no spy line.
        assertFalse(s.run("Carl: /msg Bob a", "Carl: /r b").toString().contains("[SPY]"));
        s.expect("Carl: [ServerUtils] Social spy disabled.", "Carl: /socialspy");
        assertFalse(s.run("Alice: /msg Bob c").toString().contains("[SPY]"));
    }

    @Test
    void mailToOfflinePlayer() throws Exception {
        TestServer s = new TestServer();
        s.run("join Alice", "join Bob", "quit Bob");
        s.expect("Alice: [ServerUtils] Mail sent to Bob.", "Alice: /mail send Bob hello there");
        s.expect("Alice: [ServerUtils] Player not found.", "Alice: /mail send Zed hi");
        s.expect("Bob: [ServerUtils] You have unread mail! Type /mail read to view it.", "join Bob");
        // expect returns every printed line, so the mail entry can be matched next with a pattern
        // that allows any send time in the brackets.
        List<String> read = s.expect("Bob: [ServerUtils] ── Your Mail (1) ──", "Bob: /mail read");
        assertTrue(read.stream().anyMatch(l -> l.matches("Bob: \\[ServerUtils] \\[1] Alice \\(.+\\): hello there")), read::toString);
        // Once the mail has been read, rejoining gives no unread notice.
        assertFalse(s.run("quit Bob", "join Bob").toString().contains("unread"));
        s.expect("Bob: [ServerUtils] All mail deleted.", "Bob: /mail clear");
        s.expect("Bob: [ServerUtils] You have no mail.", "Bob: /mail read");
    }
}
