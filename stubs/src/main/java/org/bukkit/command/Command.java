// Stand-in for the Paper server API (not the real server): a command by its registered name.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) { this.name = name; }

    public String getName() { return name; }
}
