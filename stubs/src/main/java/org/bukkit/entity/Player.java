package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in for Bukkit's Player: one standing at a location. */
public class Player {
    private final Location location;

    public Player(Location location) {
        this.location = location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }
}
