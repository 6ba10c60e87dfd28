package io.lumine.mythic.api.mobs;

import io.lumine.mythic.bukkit.BukkitAdapter.AdaptedLocation;

import org.bukkit.entity.EntityType;

/** Stand-in for a MythicMobs mob: a name on a vanilla entity type. */
public class MythicMob {
    private final String name;
    private final EntityType type;

    public MythicMob(String name, EntityType type) {
        this.name = name;
        this.type = type;
    }

    /** Spawns the base entity there, carrying the mob's name, at that level. */
    public void spawn(AdaptedLocation at, double level) {
        at.location().getWorld().spawn(at.location(), type + " \"" + name + "\" level " + level);
    }
}
