// Stand-in for the Paper server's console (not the real server): loads one plug-in, from a jar or
// from a class path, into the stand-in Server, and plays its players from lines of text. Also
// makes a plug-in named PlaceholderAPI present. Run: java -cp STANDIN_JAR:LIB/* standin.Console PLUGIN_JAR
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import io.papermc.paper.event.player.AsyncChatEvent;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Console {
    private static final String HELP = "Lines: join NAME [op] | quit NAME | NAME: /command args | NAME: chat"
            + " | console: /command args | tab NAME /command args | move NAME X Y Z | damage NAME AMOUNT"
            + " | click NAME SLOT | close NAME | list NAME | state NAME | tick N | papi NAME TEXT | stop";

    private final Server server;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final JavaPlugin plugin;
    private boolean stopped;

    /** Starts a server in root, loads the plug-in whose plugin.yml the loader finds, and enables it. */
    public Console(File root, ClassLoader loader, Consumer<String> out) throws Exception {
        server = new Server(out);
        server.getPluginManager().addPlugin(() -> "PlaceholderAPI");
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml");
            yml = new Yaml().load(in);
        }
        PluginDescriptionFile d = new PluginDescriptionFile(yml);
        d.section("commands").forEach((name, c) ->
                commands.put(name.toLowerCase(), new PluginCommand(name, (String) c.get("usage"))));
        d.section("permissions").forEach((name, p) -> server.getPluginManager()
                .addPermission(new Permission(name, p.get("default") == null ? null : String.valueOf(p.get("default")))));
        plugin = (JavaPlugin) loader.loadClass(d.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(d, new File(root, "plugins/" + d.getName()), commands, logger(d.getName()));
        server.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
    }

    private Logger logger(String name) {
        Logger l = Logger.getAnonymousLogger();
        l.setUseParentHandlers(false);
        l.addHandler(new Handler() {
            @Override public void publish(LogRecord r) {
                server.log("[" + name + "] " + (r.getLevel() == Level.INFO ? "" : r.getLevel() + " ") + r.getMessage());
            }
            @Override public void flush() {}
            @Override public void close() {}
        });
        return l;
    }

    public Server getServer() { return server; }

    /** Disables the plug-in, as the server does on stop; only the first call counts. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        plugin.onDisable();
    }

    /** Plays one line; an unknown line prints the help. */
    public void exec(String line) {
        String[] w = line.trim().split(" +");
        if (w[0].endsWith(":") && w[0].length() > 1) {
            said(w[0].substring(0, w[0].length() - 1), line.trim().substring(w[0].length()).trim());
            return;
        }
        if (w[0].equals("stop")) { stop(); return; }
        if (w[0].equals("tick") && w.length == 2) { server.getScheduler().tick(Long.parseLong(w[1])); return; }
        if (w[0].equals("join") && w.length >= 2) { join(w[1], w.length > 2 && w[2].equals("op")); return; }
        Player p = w.length >= 2 ? server.getPlayerExact(w[1]) : null;
        if (w.length >= 2 && p == null) { server.log("No player " + w[1] + " online."); return; }
        switch (w[0] + "/" + w.length) {
            case "quit/2" -> quit(p);
            case "move/5" -> move(p, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
            case "damage/3" -> damage(p, Double.parseDouble(w[2]));
            case "click/3" -> click(p, Integer.parseInt(w[2]));
            case "close/2" -> p.closeInventory();
            case "list/2" -> server.log(p.getName() + " list: " + server.getOnlinePlayers().stream().filter(p::canSee)
                    .map(o -> o.getName() + " (" + plain(o.playerListName()) + ")").collect(Collectors.joining(", ")));
            case "state/2" -> state(p);
            default -> {
                String rest = w.length > 2 ? line.stripLeading().split(" +", 3)[2] : "";
                if (w[0].equals("tab") && rest.startsWith("/")) tab(p, rest.substring(1));
                else if (w[0].equals("papi") && !rest.isEmpty())
                    server.log(p.getName() + " papi: " + PlaceholderAPI.setPlaceholders(p, rest));
                else server.log(HELP);
            }
        }
    }

    private void said(String name, String text) {
        // Console commands fire no ServerCommandEvent here, unlike Bukkit, so a listener cannot
        // cancel or change them.
        if (name.equalsIgnoreCase("console") && text.startsWith("/")) { dispatch(server.getConsoleSender(), text.substring(1)); return; }
        Player p = server.getPlayerExact(name);
        if (p == null) { server.log(name.equalsIgnoreCase("console") ? HELP : "No player " + name + " online."); return; }
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, text);
            server.getPluginManager().callEvent(e);
            // The original text is dispatched, not the event's message as Bukkit takes it, so a
            // handler that rewrites the message has no effect here.
            if (!e.isCancelled()) dispatch(p, text.substring(1));
            return;
        }
        // The chat event runs on the calling thread, not asynchronously as in Paper. Each online
        // player and the console then get the rendered line.
        AsyncChatEvent e = new AsyncChatEvent(p, Component.text(text));
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) return;
        for (CommandSender viewer : viewers())
            viewer.sendMessage(e.renderer().render(p, p.displayName(), e.message(), viewer));
    }

    private List<CommandSender> viewers() {
        List<CommandSender> all = new ArrayList<>(server.getOnlinePlayers());
        all.add(server.getConsoleSender());
        return all;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" +");
        String label = parts[0].toLowerCase();
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        if (label.equals("msg") || label.equals("tell") || label.equals("w")) { whisper(sender, label, args); return; }
        PluginCommand c = commands.get(label);
        if (c == null) { sender.sendMessage(Component.text("Unknown command. Type \"/help\" for help.")); return; }
        boolean ok;
        try {
            // The command's declared permission is never tested before the executor runs, unlike
            // Bukkit, whose PluginCommand checks it first.
            ok = c.getExecutor() != null && c.getExecutor().onCommand(sender, c, label, args);
        } catch (RuntimeException e) {
            sender.sendMessage(Component.text("An internal error occurred while attempting to perform this command", NamedTextColor.RED));
            server.log("[Server] ERROR in /" + label + ": " + e);
            e.printStackTrace();
            return;
        }
        if (!ok && c.getUsage() != null) sender.sendMessage(Component.text(c.getUsage().replace("<command>", label)));
    }

    /** Vanilla /msg, /tell and /w, delivered by the server itself. */
    private void whisper(CommandSender sender, String label, String[] args) {
        if (args.length < 2) { sender.sendMessage(Component.text("Usage: /" + label + " <target> <message>")); return; }
        Player target = server.getPlayerExact(args[0]);
        if (target == null) { sender.sendMessage(Component.text("No player was found", NamedTextColor.RED)); return; }
        String msg = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        target.sendMessage(Component.text(sender.getName() + " whispers to you: " + msg, NamedTextColor.GRAY));
        sender.sendMessage(Component.text("You whisper to " + target.getName() + ": " + msg, NamedTextColor.GRAY));
    }

    /** Without a completer, or when it answers null, the server completes online names. */
    private void tab(Player p, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        PluginCommand c = commands.get(parts[0].toLowerCase());
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        TabCompleter tc = c == null ? null : c.getTabCompleter();
        List<String> out = tc == null ? null : tc.onTabComplete(p, c, parts[0].toLowerCase(), args);
        if (out == null && c != null && args.length > 0) {
            String last = args[args.length - 1].toLowerCase();
            // Names are matched case-insensitively but not filtered by whether the player can see
            // them, unlike Bukkit's default completion, which skips hidden players.
            out = server.getOnlinePlayers().stream().map(Player::getName).filter(n -> n.toLowerCase().startsWith(last)).toList();
        }
        server.log(p.getName() + " tab: " + (out == null ? "" : String.join(", ", out)));
    }

    private void join(String name, boolean op) {
        if (server.getPlayerExact(name) != null) { server.log(name + " is already online."); return; }
        Player p = server.addPlayer(name, op);
        PlayerJoinEvent e = new PlayerJoinEvent(p, Component.text(name + " joined the game", NamedTextColor.YELLOW));
        server.getPluginManager().callEvent(e);
        server.markPlayed(p);
        if (e.joinMessage() != null) server.broadcast(e.joinMessage());
    }

    /** The open inventory closes first; the quit event fires while the player is still online. */
    private void quit(Player p) {
        p.closeInventory();
        PlayerQuitEvent e = new PlayerQuitEvent(p, Component.text(p.getName() + " left the game", NamedTextColor.YELLOW));
        server.getPluginManager().callEvent(e);
        server.removePlayer(p);
        if (e.quitMessage() != null) server.broadcast(e.quitMessage());
    }

    private void move(Player p, double x, double y, double z) {
        Location from = p.getLocation();
        Location to = new Location(from.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        PlayerMoveEvent e = new PlayerMoveEvent(p, from, to);
        server.getPluginManager().callEvent(e);
        // The player moves to the location built above, not to the event's target as Bukkit reads
        // it afterwards, so a handler's setTo is ignored.
        if (!e.isCancelled()) p.setLocation(to);
    }

    private void damage(Player p, double amount) {
        // The event carries no damage amount, so a handler can only cancel it; in Bukkit it could
        // also read or change the damage.
        EntityDamageEvent e = new EntityDamageEvent(p);
        server.getPluginManager().callEvent(e);
        if (!e.isCancelled()) p.setHealth(p.getHealth() - amount);
        server.log(p.getName() + " health: " + p.getHealth());
    }

    /** An uncancelled click moves the slot's stack to the other side, as a shift-click does. */
    private void click(Player p, int slot) {
        InventoryView view = p.getOpenInventory();
        if (view == null) { server.log(p.getName() + " has no inventory open."); return; }
        Inventory top = view.getTopInventory();
        if (slot < 0 || slot >= top.getSize() + 36) { server.log("No slot " + slot + "."); return; }
        InventoryClickEvent e = new InventoryClickEvent(view, slot);
        server.getPluginManager().callEvent(e);
        if (e.isCancelled()) return;
        boolean inTop = slot < top.getSize();
        Inventory from = inTop ? top : view.getBottomInventory(), to = inTop ? view.getBottomInventory() : top;
        // Bottom slots map straight onto player inventory indexes, so the first slot after the top
        // is hotbar slot 0. For a 27-slot chest, slot 27 is the main hand. In Bukkit's raw
        // numbering the main storage comes first there and the hotbar last.
        int index = inTop ? slot : slot - top.getSize();
        ItemStack item = from.getItem(index);
        if (item == null) return;
        from.setItem(index, null);
        to.addItem(item).values().forEach(rest -> from.setItem(index, rest));
    }

    private void state(Player p) {
        String n = p.getName();
        server.log(n + " state: " + p.getLocation() + ", health " + p.getHealth() + "/" + p.getAttribute(null).getValue()
                + ", food " + p.getFoodLevel() + " (saturation " + p.getSaturation() + "), flight "
                + (p.getAllowFlight() ? "allowed" : "off") + (p.isFlying() ? " flying" : "")
                + ", walk " + p.getWalkSpeed() + ", fly " + p.getFlySpeed());
        ItemStack hand = p.getInventory().getItemInMainHand(), helmet = p.getInventory().getHelmet();
        server.log(n + " hand: " + (hand.getType().isAir() ? "empty" : hand) + ", helmet: " + (helmet == null ? "none" : helmet));
        server.log(n + " inventory: " + items(p.getInventory()));
        InventoryView v = p.getOpenInventory();
        server.log(n + " open: " + (v == null ? "nothing"
                : plain(v.title()) + " (" + v.getTopInventory().getSize() + " slots): " + items(v.getTopInventory())));
    }

    private static String items(Inventory inv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inv.getSize(); i++)
            if (inv.getItem(i) != null) sb.append(sb.length() > 0 ? ", " : "").append(i).append('=').append(inv.getItem(i));
        return sb.length() == 0 ? "empty" : sb.toString();
    }

    private static String plain(Component c) { return PlainTextComponentSerializer.plainText().serialize(c); }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) { System.err.println("Usage: standin.Console PLUGIN_JAR"); System.exit(2); }
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        Console console = new Console(new File("."), loader, System.out::println);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; !console.stopped && (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (echo) System.out.println("> " + line);
            try { console.exec(line); } catch (RuntimeException e) { System.out.println("[Server] ERROR: " + e); }
        }
        console.stop();
    }
}
