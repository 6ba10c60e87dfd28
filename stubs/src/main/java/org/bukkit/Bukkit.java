package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point: it hands on to the running stand-in server. */
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static String getName() {
        return "StandInServer";
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** The stand-in server checks no accounts. */
    public static boolean getOnlineMode() {
        return false;
    }

    /** Players in the stand-in server exist only while they break a block. */
    public static Collection<? extends Player> getOnlinePlayers() {
        return List.of();
    }
}
