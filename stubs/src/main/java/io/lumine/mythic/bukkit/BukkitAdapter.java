package io.lumine.mythic.bukkit;

import org.bukkit.Location;

/** Stand-in for MythicMobs' adapter between Bukkit locations and its own. */
public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static AdaptedLocation adapt(Location location) {
        return new AdaptedLocation(location);
    }

    /** A Bukkit location as MythicMobs takes it. */
    public record AdaptedLocation(Location location) {
    }
}
