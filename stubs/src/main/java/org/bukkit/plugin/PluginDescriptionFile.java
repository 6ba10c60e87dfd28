package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's PluginDescriptionFile: a plug-in's plugin.yml. */
public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    /**
     * No field is checked, unlike Bukkit, which rejects a plugin.yml without name, version or
     * main.
     */
    public PluginDescriptionFile(InputStream pluginYml) {
        this(new Yaml().<Map<String, Object>>load(pluginYml));
    }

    public PluginDescriptionFile(Map<String, Object> yaml) {
        this.yaml = yaml;
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    /** Each command's name and its settings, such as usage. */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) yaml.getOrDefault("commands", Map.of());
    }
}
