// Stand-in for the Paper server API (not the real server): a world is a name and a spawn point;
// there are no blocks or entities.
package org.bukkit;

public class World {
    private final String name;
    private final Location spawn;

    public World(String name, double x, double y, double z) {
        this.name = name;
        this.spawn = new Location(this, x, y, z, 0f, 0f);
    }

    public String getName() { return name; }
    public Location getSpawnLocation() { return spawn.clone(); }
}
