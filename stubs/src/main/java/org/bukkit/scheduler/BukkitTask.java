// Stand-in for the Paper server API (not the real server): a task waiting for its tick.
package org.bukkit.scheduler;

public final class BukkitTask {
    final Runnable task;
    final long dueTick;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }
}
