/*
 * Checks that the server starts with the plugin, answers its commands and leaves eight data files
 * in the data folder after a restart. s.started holds only what was printed during startup, so the
 * enable line is looked for there rather than in run output.
 */
package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ServerUtilsTest {

    @Test
    void enablesAnswersAndKeepsItsFiles() throws Exception {
        TestServer s = new TestServer();
        assertTrue(s.started.contains("[Orbit] Orbit v1.0.0 enabled on MC 1.21.4."), s.started::toString);
        s.expect("Alice: [ServerUtils] You have no homes set.", "join Alice", "Alice: /homes");
        s.expect("Alice: [ServerUtils] No rules have been set. Admins can add them with /rules set <num> <text>.",
                "Alice: /rules");
        s.restart();
        for (String f : new String[] {"groups.yml", "userperms.yml", "homes.yml", "warps.yml", "playerdata.yml",
                "kits.yml", "mail.yml", "rules.yml"})
            assertTrue(s.data(f).isFile(), f);
    }
}
