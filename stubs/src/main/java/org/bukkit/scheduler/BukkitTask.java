package org.bukkit.scheduler;

/** Stand-in for Bukkit's BukkitTask: a task given to the scheduler. */
public interface BukkitTask {
}
