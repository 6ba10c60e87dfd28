package dev.lone.itemsadder.api;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the ItemsAdder plug-in. On enable it reads plugins/ItemsAdder/content.yml: under
 * blocks, each custom block id (namespace:name) and its vanilla base Material; under mobs, each
 * custom mob id and its vanilla EntityType.
 */
public class ItemsAdder extends JavaPlugin {
    /** The custom blocks and their base blocks while the plug-in is enabled. */
    public static final Map<String, Material> BLOCKS = new ConcurrentHashMap<>();
    static final Map<String, EntityType> MOBS = new ConcurrentHashMap<>();

    public ItemsAdder() {
        super(new PluginDescriptionFile(Map.of("name", "ItemsAdder", "version", "stand-in")));
    }

    @Override
    public void onEnable() {
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "content.yml"));
        ConfigurationSection blocks = file.getConfigurationSection("blocks");
        ConfigurationSection mobs = file.getConfigurationSection("mobs");
        if (blocks != null) {
            blocks.getKeys(false).forEach(id -> BLOCKS.put(id, Material.valueOf(blocks.getString(id))));
        }
        if (mobs != null) {
            mobs.getKeys(false).forEach(id -> MOBS.put(id, EntityType.valueOf(mobs.getString(id))));
        }
    }

    @Override
    public void onDisable() {
        BLOCKS.clear();
        MOBS.clear();
    }
}
