/*
 * Boots the plugin. onEnable creates the data folder, the version helper and the LuckPerms helper,
 * then builds one instance of each manager. It hands those same instances to every command and
 * listener it registers, so all of them read and change shared state. Order matters, because each
 * object must exist before the constructor that receives it runs. The PlaceholderAPI hook is added
 * only when a plugin of that name is present. onDisable closes the session of every online player
 * through PlayerDataManager and then saves it, and that is all the shutdown work done here.
 */
package com.mivevel.serverutils;

import com.mivevel.serverutils.commands.AfkCommand;
import com.mivevel.serverutils.commands.BackCommand;
import com.mivevel.serverutils.commands.BroadcastCommand;
import com.mivevel.serverutils.commands.ClearInventoryCommand;
import com.mivevel.serverutils.commands.EnderchestCommand;
import com.mivevel.serverutils.commands.FeedCommand;
import com.mivevel.serverutils.commands.FlyCommand;
import com.mivevel.serverutils.commands.GodCommand;
import com.mivevel.serverutils.commands.GroupCommand;
import com.mivevel.serverutils.commands.HatCommand;
import com.mivevel.serverutils.commands.HealCommand;
import com.mivevel.serverutils.commands.HomeCommand;
import com.mivevel.serverutils.commands.ItemCommand;
import com.mivevel.serverutils.commands.KitCommand;
import com.mivevel.serverutils.commands.MailCommand;
import com.mivevel.serverutils.commands.NickCommand;
import com.mivevel.serverutils.commands.PermCommand;
import com.mivevel.serverutils.commands.PingCommand;
import com.mivevel.serverutils.commands.PlaytimeCommand;
import com.mivevel.serverutils.commands.RepairCommand;
import com.mivevel.serverutils.commands.ReplyCommand;
import com.mivevel.serverutils.commands.RulesCommand;
import com.mivevel.serverutils.commands.SeenCommand;
import com.mivevel.serverutils.commands.ServerInfoCommand;
import com.mivevel.serverutils.commands.ServerUtilsCommand;
import com.mivevel.serverutils.commands.SocialSpyCommand;
import com.mivevel.serverutils.commands.SpawnCommand;
import com.mivevel.serverutils.commands.SpeedCommand;
import com.mivevel.serverutils.commands.SuicideCommand;
import com.mivevel.serverutils.commands.TpResponseCommand;
import com.mivevel.serverutils.commands.TpToggleCommand;
import com.mivevel.serverutils.commands.TpaCommand;
import com.mivevel.serverutils.commands.TrashCommand;
import com.mivevel.serverutils.commands.VanishCommand;
import com.mivevel.serverutils.commands.WarpCommand;
import com.mivevel.serverutils.commands.WorkbenchCommand;
import com.mivevel.serverutils.hooks.LuckPermsHook;
import com.mivevel.serverutils.hooks.PlaceholderAPIHook;
import com.mivevel.serverutils.listeners.ChatListener;
import com.mivevel.serverutils.listeners.GUIListener;
import com.mivevel.serverutils.listeners.PlayerListener;
import com.mivevel.serverutils.managers.HomeManager;
import com.mivevel.serverutils.managers.KitManager;
import com.mivevel.serverutils.managers.MailManager;
import com.mivevel.serverutils.managers.PlayerDataManager;
import com.mivevel.serverutils.managers.TpaManager;
import com.mivevel.serverutils.managers.WarpManager;
import com.mivevel.serverutils.permissions.PermissionManager;
import com.mivevel.serverutils.versioning.VersionManager;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerUtils extends JavaPlugin {

    /**
     * These are single shared instances, assigned in onEnable and never reassigned. Each command
     * or listener that takes one gets this same object, so changes made through one of them are
     * seen by the others.
     */
    private HomeManager homeManager;
    private WarpManager warpManager;
    private TpaManager tpaManager;
    private PlayerDataManager playerDataManager;
    private KitManager kitManager;
    private MailManager mailManager;
    private PermissionManager permissionManager;
    private LuckPermsHook luckPermsHook;
    private VersionManager versionManager;

    @Override
    public void onEnable() {
        // The folder is created before any manager is constructed, so it already exists when they
        // start. mkdirs returns false, without an error, when the folder is already there.
        getDataFolder().mkdirs();

        versionManager = new VersionManager();

        // This is built before PermissionManager, whose constructor receives only the boolean from
        // isEnabled, read at this moment.
        luckPermsHook = new LuckPermsHook();

        permissionManager = new PermissionManager(this, luckPermsHook.isEnabled());
        homeManager = new HomeManager(this);
        warpManager = new WarpManager(this);
        tpaManager = new TpaManager(this);
        playerDataManager = new PlayerDataManager(this);
        kitManager = new KitManager(this);
        mailManager = new MailManager(this);

        // This must follow the manager constructors. registerCommands passes these fields into the
        // command objects, and a field that was still null here would be stored as null.
        registerCommands();

        // The listeners get the same manager objects as the commands. GUIListener takes none.
        getServer().getPluginManager().registerEvents(
                new PlayerListener(playerDataManager, tpaManager, permissionManager, mailManager), this);
        getServer().getPluginManager().registerEvents(
                new ChatListener(permissionManager, luckPermsHook, playerDataManager), this);
        getServer().getPluginManager().registerEvents(new GUIListener(), this);

        // The plugin is looked up by name. If the server knows no plugin with that name, the hook
        // is never constructed or registered, and nothing is logged.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PlaceholderAPIHook(playerDataManager).register();
            getLogger().info("Hooked into PlaceholderAPI.");
        }

        if (luckPermsHook.isEnabled()) {
            getLogger().info("Hooked into LuckPerms.");
        }

        getLogger().info("Orbit v" + getDescription().getVersion() +
                " enabled on MC " + versionManager.getVersionString() + ".");
    }

    @Override
    public void onDisable() {
        // Sessions are ended for everyone still online before save(), so the save runs after each
        // of those sessions has been closed. Players who left earlier are not touched here.
        for (Player p : Bukkit.getOnlinePlayers()) {
            playerDataManager.endSession(p.getUniqueId());
        }
        playerDataManager.save();
    }

    /**
     * Binds one command object to a command name from the plugin description. getCommand returns
     * null for a name that is not declared there, and such names are skipped without a log line.
     * The two interfaces are checked separately: a class that implements both gets its executor
     * and tab completer set, and a class that implements neither is left unbound.
     */
    private void reg(String name, Object exec) {
        PluginCommand cmd = getCommand(name);
        if (cmd == null) return;
        if (exec instanceof CommandExecutor ce) cmd.setExecutor(ce);
        if (exec instanceof TabCompleter tc) cmd.setTabCompleter(tc);
    }

    /**
     * Several names share one object. For example, home, sethome, delhome and homes all reach the
     * same HomeCommand, so that object alone must tell the names apart from what onCommand
     * receives. Short forms such as r, bc, v, ec, i and ci are registered the same way.
     */
    private void registerCommands() {
        // Orbit
        reg("orbit", new ServerUtilsCommand(versionManager));

        // Homes
        HomeCommand home = new HomeCommand(homeManager, playerDataManager);
        reg("home", home); reg("sethome", home); reg("delhome", home); reg("homes", home);

        // Warps
        WarpCommand warp = new WarpCommand(warpManager, playerDataManager);
        reg("warp", warp); reg("setwarp", warp); reg("delwarp", warp); reg("warps", warp);

        // TPA
        TpaCommand tpa = new TpaCommand(tpaManager, playerDataManager);
        reg("tpa", tpa); reg("tpahere", tpa);
        TpResponseCommand tpRes = new TpResponseCommand(tpaManager, playerDataManager);
        reg("tpaccept", tpRes); reg("tpdeny", tpRes); reg("tpyes", tpRes); reg("tpno", tpRes);
        reg("tptoggle", new TpToggleCommand(playerDataManager));

        // Navigation
        reg("back", new BackCommand(playerDataManager));
        SpawnCommand spawn = new SpawnCommand(playerDataManager);
        reg("spawn", spawn); reg("setspawn", spawn);

        // Messaging
        ReplyCommand reply = new ReplyCommand(playerDataManager);
        reg("reply", reply); reg("r", reply);
        BroadcastCommand bc = new BroadcastCommand();
        reg("broadcast", bc); reg("bc", bc);

        // Fly / God / Health
        reg("fly", new FlyCommand());
        reg("god", new GodCommand(playerDataManager));
        reg("heal", new HealCommand());
        reg("feed", new FeedCommand());

        // Player
        reg("nick", new NickCommand(playerDataManager));
        VanishCommand vanish = new VanishCommand(playerDataManager);
        reg("vanish", vanish); reg("v", vanish);
        reg("afk", new AfkCommand(playerDataManager));
        reg("suicide", new SuicideCommand(playerDataManager));
        reg("speed", new SpeedCommand());
        reg("seen", new SeenCommand(playerDataManager));

        // Utilities
        EnderchestCommand ec = new EnderchestCommand();
        reg("enderchest", ec); reg("ec", ec);
        WorkbenchCommand wb = new WorkbenchCommand();
        reg("workbench", wb); reg("wb", wb); reg("craft", wb);
        reg("trash", new TrashCommand());
        reg("repair", new RepairCommand());
        // HatCommand discards its constructor argument, so passing playerDataManager here has no
        // effect.
        reg("hat", new HatCommand(playerDataManager));
        ItemCommand item = new ItemCommand();
        reg("item", item); reg("i", item);
        ClearInventoryCommand ci = new ClearInventoryCommand();
        reg("clearinventory", ci); reg("ci", ci);
        reg("ping", new PingCommand());

        // Permissions
        reg("group", new GroupCommand(permissionManager, luckPermsHook));
        reg("perm", new PermCommand(permissionManager, luckPermsHook));

        // Kits
        reg("kit", new KitCommand(kitManager));

        // Playtime
        reg("playtime", new PlaytimeCommand(playerDataManager));

        // Social spy
        reg("socialspy", new SocialSpyCommand(playerDataManager));

        // Server info / tools
        reg("sinfo", new ServerInfoCommand());
        reg("rules", new RulesCommand(this));

        // Mail
        reg("mail", new MailCommand(mailManager));
    }
}
