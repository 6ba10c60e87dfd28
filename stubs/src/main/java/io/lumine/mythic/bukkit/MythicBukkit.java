package io.lumine.mythic.bukkit;

import io.lumine.mythic.api.mobs.MythicMob;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the MythicMobs plug-in. Its mobs are read on enable from plugins/MythicMobs/mobs.yml,
 * each a name and the vanilla EntityType it is built on, such as {@code SkeletonKing: SKELETON}.
 */
public class MythicBukkit extends JavaPlugin {
    private static MythicBukkit instance;
    private final Map<String, MythicMob> mobs = new HashMap<>();

    public MythicBukkit() {
        super(new PluginDescriptionFile(Map.of("name", "MythicMobs", "version", "stand-in")));
    }

    /** The plug-in while it is enabled, else null. */
    public static MythicBukkit inst() {
        return instance;
    }

    @Override
    public void onEnable() {
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "mobs.yml"));
        for (String name : file.getKeys(false)) {
            mobs.put(name, new MythicMob(name, EntityType.valueOf(file.getString(name))));
        }
        instance = this;
    }

    @Override
    public void onDisable() {
        instance = null;
    }

    /** The plug-in itself keeps the mobs. */
    public MythicBukkit getMobManager() {
        return this;
    }

    /** The mob of that name, empty for an unknown one. */
    public Optional<MythicMob> getMythicMob(String name) {
        return Optional.ofNullable(mobs.get(name));
    }
}
