// Stand-in for the Paper server API (not the real server): the materials the plug-in names, and a
// few common items, with the maximum durability of those that wear.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIAMOND, BREAD, GRASS_BLOCK, GLASS, GRAY_STAINED_GLASS_PANE, GREEN_BED, COMPASS,
    ENDER_PEARL, ARROW, ENDER_CHEST, CRAFTING_TABLE, FEATHER, GOLDEN_APPLE, GLISTERING_MELON_SLICE,
    COOKED_BEEF, NAME_TAG, CLOCK, SUGAR, ANVIL, HOPPER, BARRIER, PAPER, CHEST, BOOK,
    WITHER_SKELETON_SKULL, WRITABLE_BOOK, KNOWLEDGE_BOOK,
    LEATHER_HELMET(55), DIAMOND_HELMET(363), BOW(384), IRON_PICKAXE(250), DIAMOND_SWORD(1561);

    private final short maxDurability;

    Material() { this(0); }
    Material(int maxDurability) { this.maxDurability = (short) maxDurability; }

    public boolean isAir() { return this == AIR; }
    public boolean isItem() { return true; }
    public short getMaxDurability() { return maxDurability; }

    /** "diamond", "DIAMOND" and "minecraft:diamond" all match; an unknown name gives null. */
    public static Material matchMaterial(String name) {
        String n = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        try { return valueOf(n); } catch (IllegalArgumentException e) { return null; }
    }
}
