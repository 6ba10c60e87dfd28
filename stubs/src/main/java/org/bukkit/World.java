package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.EntityType;

/** Stand-in for Bukkit's World: it records and prints what spawns in it. */
public class World {
    private final String name;
    private final List<String> spawned = new CopyOnWriteArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnEntity(Location location, EntityType type) {
        spawn(location, type.name());
    }

    /** Records an entity, described by its type and any name it carries, and prints where it spawned. */
    public void spawn(Location location, String entity) {
        spawned.add(entity);
        Bukkit.getLogger().info(entity + " spawned in " + name + " at " + location);
    }

    /** What has spawned here, in order. */
    public List<String> getSpawned() {
        return spawned;
    }
}
