/*
 * Builds a six-row chest menu that shows the plugin's commands as labelled icons. The edge is
 * lined with grey panes, the four inner rows hold seven command icons each, and a close button
 * sits in the bottom centre. makeItem turns a name and lore lines into an ItemStack. The color,
 * hint and desc helpers build those lines, each with italics turned off. build returns a new
 * inventory on every call and leaves opening it and handling clicks to its callers.
 */
package com.mivevel.serverutils.gui;

import com.mivevel.serverutils.versioning.VersionManager;

import java.util.Arrays;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MainMenuGUI {

    /**
     * The menu title is gold and bold with italics explicitly off; it is a public constant so it
     * exists apart from any built inventory.
     */
    public static final Component TITLE = Component.text("✦ Orbit ✦", NamedTextColor.GOLD)
        .decoration(TextDecoration.BOLD, true)
        .decoration(TextDecoration.ITALIC, false);

    private final VersionManager version;

    public MainMenuGUI(VersionManager version) {
        this.version = version;
    }

    public Inventory build() {
        // With a null holder the inventory is not attached to any block; 54 slots is six rows of
        // nine, numbered 0 to 53.
        Inventory inv = Bukkit.createInventory(null, 54, TITLE);

        // A single space is used as the name so the pane shows a blank tooltip line instead of its
        // material name.
        ItemStack border = makeItem(Material.GRAY_STAINED_GLASS_PANE, Component.text(" "));
        // Slots 0 to 8 are the whole top row, corners included.
        for (int i = 0;  i < 9;  i++) inv.setItem(i, border);
        // Slots 45 to 53 are the whole bottom row.
        for (int i = 45; i < 54; i++) inv.setItem(i, border);
        // For rows 1 to 4, i*9 is the left column and i*9+8 the right, for example 9 and 17, then
        // up to 36 and 44; the row loops already covered the corners.
        for (int i = 1; i < 5; i++) {
            inv.setItem(i * 9,     border);
            inv.setItem(i * 9 + 8, border);
        }

        // ── Row 2 (slots 9-17) — Navigation ──────────────────────────
        inv.setItem(10, makeItem(Material.GREEN_BED,
            color("Homes", NamedTextColor.GREEN),
            hint("/home [name]"), hint("/sethome [name]"),
            hint("/delhome <name>"), hint("/homes")));

        // Each content row uses its inner slots only, from row start plus 1 to plus 7, so here 10
        // to 16 sit between the border panes at 9 and 17.
        inv.setItem(11, makeItem(Material.COMPASS,
            color("Warps", NamedTextColor.GOLD),
            hint("/warp [name]"), hint("/setwarp <name>"),
            hint("/delwarp <name>"), hint("/warps")));

        // One lore line can list two commands, as /tpaccept and /tpdeny share a line here.
        inv.setItem(12, makeItem(Material.ENDER_PEARL,
            color("Teleport Requests", NamedTextColor.AQUA),
            hint("/tpa <player>"), hint("/tpahere <player>"),
            hint("/tpaccept  /tpdeny"), hint("/tptoggle")));

        inv.setItem(13, makeItem(Material.ARROW,
            color("Back", NamedTextColor.YELLOW),
            hint("/back"), desc("Teleport to your last location.")));

        inv.setItem(14, makeItem(Material.GRASS_BLOCK,
            color("Spawn", NamedTextColor.GREEN),
            hint("/spawn"), hint("/setspawn"),
            desc("Go to or set the world spawn.")));

        inv.setItem(15, makeItem(Material.ENDER_CHEST,
            color("Ender Chest", NamedTextColor.LIGHT_PURPLE),
            hint("/ec [player]"), desc("Open your ender chest anywhere.")));

        inv.setItem(16, makeItem(Material.CRAFTING_TABLE,
            color("Workbench", NamedTextColor.WHITE),
            hint("/workbench  /wb  /craft"), desc("Open a crafting table anywhere.")));

        // ── Row 3 (slots 18-26) — Player & Survival ──────────────────
        inv.setItem(19, makeItem(Material.FEATHER,
            color("Fly", NamedTextColor.AQUA),
            hint("/fly [player]"), desc("Toggle your fly mode.")));

        inv.setItem(20, makeItem(Material.GOLDEN_APPLE,
            color("God Mode", NamedTextColor.GOLD),
            hint("/god [player]"), desc("Toggle invincibility.")));

        inv.setItem(21, makeItem(Material.GLISTERING_MELON_SLICE,
            color("Heal", NamedTextColor.RED),
            hint("/heal [player]"), desc("Restore your health to full.")));

        inv.setItem(22, makeItem(Material.COOKED_BEEF,
            color("Feed", NamedTextColor.YELLOW),
            hint("/feed [player]"), desc("Fill your hunger bar.")));

        // Component.text shows the tag text literally, so players see the angle-bracket example
        // instead of red text.
        inv.setItem(23, makeItem(Material.NAME_TAG,
            color("Nickname", NamedTextColor.LIGHT_PURPLE),
            hint("/nick <name|off> [player]"),
            desc("Supports MiniMessage colors for staff."),
            desc("Example: /nick <red>Cool</red>Name")));

        inv.setItem(24, makeItem(Material.GLASS,
            color("Vanish", NamedTextColor.GRAY),
            hint("/vanish [player]  /v [player]"), desc("Toggle vanish mode.")));

        // CLOCK is used again for Playtime in slot 41, so the two icons differ only by name and
        // lore.
        inv.setItem(25, makeItem(Material.CLOCK,
            color("AFK", NamedTextColor.GRAY),
            hint("/afk [message]"),
            desc("Mark yourself as AFK."),
            desc("Auto-clears on movement.")));

        // ── Row 4 (slots 27-35) — Utility & Items ────────────────────
        inv.setItem(28, makeItem(Material.SUGAR,
            color("Speed", NamedTextColor.YELLOW),
            hint("/speed <1-10> [fly|walk] [player]"),
            desc("Set walk or fly speed.")));

        inv.setItem(29, makeItem(Material.ANVIL,
            color("Repair", NamedTextColor.WHITE),
            hint("/repair [hand|all]"),
            desc("Repair held item, or /repair all.")));

        inv.setItem(30, makeItem(Material.LEATHER_HELMET,
            color("Hat", NamedTextColor.YELLOW),
            hint("/hat"), desc("Wear your held item as a hat.")));

        inv.setItem(31, makeItem(Material.HOPPER,
            color("Clear Inventory", NamedTextColor.RED),
            hint("/clearinventory [player]  /ci [player]"),
            desc("Clear an inventory.")));

        // This icon describes the /trash chest, whose contents are cleared when it closes.
        inv.setItem(32, makeItem(Material.BARRIER,
            color("Trash", NamedTextColor.RED),
            hint("/trash"),
            desc("Drop items here to delete them.")));

        inv.setItem(33, makeItem(Material.PAPER,
            color("Give Item", NamedTextColor.GREEN),
            hint("/item <material> [amount]  /i <material>"),
            desc("Spawn an item into your inventory.")));

        inv.setItem(34, makeItem(Material.CHEST,
            color("Kits", NamedTextColor.GOLD),
            hint("/kit"), hint("/kit <name>"),
            hint("/kit create <name> [cooldown]  (admin)"),
            hint("/kit delete <name>  (admin)"),
            desc("Pre-built item sets with optional cooldowns.")));

        // ── Row 5 (slots 36-44) — Social & Server ────────────────────
        inv.setItem(37, makeItem(Material.BOW,
            color("Ping", NamedTextColor.GREEN),
            hint("/ping [player]"), desc("Check your connection latency.")));

        // PAPER also marks Give Item in slot 33.
        inv.setItem(38, makeItem(Material.PAPER,
            color("Seen", NamedTextColor.YELLOW),
            hint("/seen <player>"), desc("Check when a player was last online.")));

        inv.setItem(39, makeItem(Material.BOOK,
            color("Reply", NamedTextColor.AQUA),
            hint("/reply <message>  /r <message>"),
            desc("Reply to the last player who messaged you."),
            desc("Works with vanilla /msg too.")));

        inv.setItem(40, makeItem(Material.WITHER_SKELETON_SKULL,
            color("Broadcast", NamedTextColor.GOLD),
            hint("/broadcast <message>  /bc <message>"),
            desc("Send a server-wide announcement.")));

        inv.setItem(41, makeItem(Material.CLOCK,
            color("Playtime", NamedTextColor.AQUA),
            hint("/playtime [player]"),
            desc("See how long you have played on this server.")));

        inv.setItem(42, makeItem(Material.WRITABLE_BOOK,
            color("Rules", NamedTextColor.WHITE),
            hint("/rules"),
            hint("/rules set <num> <text>  (admin)"),
            hint("/rules del <num>  (admin)"),
            desc("View the server rules.")));

        inv.setItem(43, makeItem(Material.KNOWLEDGE_BOOK,
            color("Mail", NamedTextColor.YELLOW),
            hint("/mail read"),
            hint("/mail send <player> <message>"),
            hint("/mail clear"),
            desc("Send and receive offline mail.")));

        // Slot 49 is 45 plus 4, the middle of the bottom row, so this button replaces the border
        // pane set there earlier.
        inv.setItem(49, makeItem(Material.BARRIER,
            Component.text("✖ Close", NamedTextColor.RED)
                .decoration(TextDecoration.ITALIC, false)
                .decoration(TextDecoration.BOLD, true)));

        // The inventory has only been filled, not shown; callers open it for a player.
        return inv;
    }

    /**
     * lore is a variable argument list, so calls may pass none; the border pane and close button
     * use that form.
     */
    private static ItemStack makeItem(Material mat, Component name, Component... lore) {
        ItemStack item = new ItemStack(mat);
        // The meta is changed here and has no effect on the item until setItemMeta writes it back
        // below.
        ItemMeta meta = item.getItemMeta();
        // The italic decoration is forced off even when the caller's name did not set it, for
        // example the border's plain blank name.
        meta.displayName(name.decoration(TextDecoration.ITALIC, false));
        // With no lore arguments the lore is left as the fresh meta has it instead of being set to
        // an empty list.
        if (lore.length > 0) meta.lore(Arrays.asList(lore));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Used for each icon's title, pairing the label with its colour.
     */
    private static Component color(String text, NamedTextColor c) {
        return Component.text(text, c).decoration(TextDecoration.ITALIC, false);
    }

    /**
     * The two leading spaces indent each command line beneath the title.
     */
    private static Component hint(String text) {
        return Component.text("  " + text, NamedTextColor.YELLOW)
            .decoration(TextDecoration.ITALIC, false);
    }

    /**
     * Grey plain lines explain a command, set apart from the yellow command hints.
     */
    private static Component desc(String text) {
        return Component.text(text, NamedTextColor.GRAY).decoration(TextDecoration.ITALIC, false);
    }
}
