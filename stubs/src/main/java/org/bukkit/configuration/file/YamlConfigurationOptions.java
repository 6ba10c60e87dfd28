package org.bukkit.configuration.file;

/** Stand-in for Bukkit's YamlConfigurationOptions: the header and copy-defaults switch used by save. */
public class YamlConfigurationOptions {
    String header;
    boolean copyDefaults;

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
