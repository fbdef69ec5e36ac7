// Stand-in for the Paper server API (not the real server): there is no tick loop; the console's
// "tick N" advances the clock and runs each task whose tick has come, in order.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask t = new BukkitTask(task, currentTick + Math.max(1, delay));
        tasks.add(t);
        return t;
    }

    /** Stand-in: advances the clock by the given number of ticks. */
    public void tick(long ticks) {
        long end = currentTick + ticks;
        while (true) {
            BukkitTask next = tasks.stream().filter(t -> t.dueTick <= end)
                    .min(Comparator.comparingLong(t -> t.dueTick)).orElse(null);
            if (next == null) break;
            tasks.remove(next);
            currentTick = next.dueTick;
            next.task.run();
        }
        currentTick = end;
    }
}
