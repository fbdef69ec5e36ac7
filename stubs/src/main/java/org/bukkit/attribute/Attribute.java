// Stand-in for the Paper server API (not the real server): the one attribute the plug-in reads.
package org.bukkit.attribute;

public enum Attribute { MAX_HEALTH }
