package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for Bukkit's JavaPlugin. Its description is the plugin.yml that its class loader holds,
 * read in the constructor; its data folder is plugins/&lt;name&gt;/ of the running server.
 */
public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
    }

    protected JavaPlugin(PluginDescriptionFile description) {
        this.description = description;
    }

    @Override
    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public Logger getLogger() {
        return Bukkit.getLogger();
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public File getDataFolder() {
        return new File(getServer().getPluginsFolder(), description.getName());
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Calls onEnable or onDisable when the state changes. */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** The config.yml in the data folder, read on first use. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    /** Copies the config.yml from the plug-in's jar into the data folder, unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /** A command from plugin.yml, or null for one it doesn't name. */
    public Command getCommand(String name) {
        Map<String, Object> command = description.getCommands().get(name);
        return command == null ? null
                : commands.computeIfAbsent(name, key -> new Command(key, (String) command.get("usage")));
    }
}
