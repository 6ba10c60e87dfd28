package org.bukkit;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Server: what plug-ins reach through Bukkit and JavaPlugin.getServer(). */
public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    Logger getLogger();

    CommandSender getConsoleSender();

    /** The folder that holds each plug-in's data folder. */
    File getPluginsFolder();
}
