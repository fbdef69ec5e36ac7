// Stand-in for the Paper server API (not the real server): the base of a plug-in's main class. The
// loader hands it its description, data folder and declared commands before onEnable.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;

    /** Stand-in: called once by the loader. */
    public final void init(PluginDescriptionFile description, File dataFolder,
                           Map<String, PluginCommand> commands, Logger logger) {
        this.description = description;
        this.dataFolder = dataFolder;
        this.commands = commands;
        this.logger = logger;
    }

    public void onEnable() {}
    public void onDisable() {}

    @Override public String getName() { return description.getName(); }
    public PluginDescriptionFile getDescription() { return description; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }

    /** Null for a name that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) { return commands.get(name.toLowerCase()); }
}
