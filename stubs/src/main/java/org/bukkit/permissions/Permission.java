// Stand-in for the Paper server API (not the real server): a permission declared in plugin.yml,
// with its default ("op" when none is given).
package org.bukkit.permissions;

public class Permission {
    private final String name;
    private final String def;

    public Permission(String name, String def) {
        this.name = name.toLowerCase();
        this.def = def == null ? "op" : def.toLowerCase();
    }

    public String getName() { return name; }

    /** Stand-in: the default as plugin.yml gives it: true, false, op or not op. */
    public boolean isDefaultFor(boolean op) {
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "notop", "!op" -> !op;
            default -> op;
        };
    }
}
