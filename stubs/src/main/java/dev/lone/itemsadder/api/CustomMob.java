package dev.lone.itemsadder.api;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

/** Stand-in for ItemsAdder's custom mobs. */
public final class CustomMob {
    private CustomMob() {
    }

    /** Spawns the custom mob on its vanilla type, printed with its id; an unknown id spawns nothing. */
    public static void spawn(String namespacedId, Location location) {
        EntityType type = ItemsAdder.MOBS.get(namespacedId);
        if (type != null) {
            location.getWorld().spawn(location, type + " " + namespacedId);
        }
    }
}
