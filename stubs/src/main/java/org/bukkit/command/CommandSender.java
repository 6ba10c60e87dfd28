package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender, such as the console. */
public interface CommandSender {
    void sendMessage(String message);
}
