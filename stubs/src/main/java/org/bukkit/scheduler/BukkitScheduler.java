package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Stand-in for Bukkit's BukkitScheduler. A tick is 50 ms. */
public interface BukkitScheduler {
    /** Runs the task on the server thread at the next tick. */
    BukkitTask runTask(Plugin plugin, Runnable task);

    /** Runs the task on another thread. */
    void runTaskAsynchronously(Plugin plugin, Runnable task);

    /** Runs the task on another thread after the delay in ticks. */
    void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
}
