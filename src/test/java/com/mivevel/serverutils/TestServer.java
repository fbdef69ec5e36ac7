package com.mivevel.serverutils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import standin.Console;

/**
 * The stand-in server with Orbit loaded from the test class path (plugin.yml, main class,
 * onEnable), in a fresh data folder. run() plays console lines and returns what they printed.
 */
final class TestServer {
    final File root;
    /** What the server printed as it started. */
    final List<String> started;
    private final List<String> out = new ArrayList<>();
    private final Console console;

    TestServer() throws Exception { this(Files.createTempDirectory("orbit").toFile()); }

    private TestServer(File root) throws Exception {
        this.root = root;
        console = new Console(root, TestServer.class.getClassLoader(), out::add);
        started = new ArrayList<>(out);
    }

    List<String> run(String... lines) {
        out.clear();
        for (String line : lines) console.exec(line);
        return new ArrayList<>(out);
    }

    /** Runs the lines and asserts that one printed line is exactly the expected one. */
    List<String> expect(String expected, String... lines) {
        List<String> printed = run(lines);
        assertTrue(printed.contains(expected), () -> "expected <" + expected + "> in " + printed);
        return printed;
    }

    /** Stops this server and starts a new one on the same data folder. */
    TestServer restart() throws Exception {
        console.stop();
        return new TestServer(root);
    }

    Player player(String name) { return console.getServer().getPlayerExact(name); }

    File data(String file) { return new File(root, "plugins/Orbit/" + file); }
}
