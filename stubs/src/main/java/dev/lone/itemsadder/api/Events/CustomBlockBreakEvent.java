package dev.lone.itemsadder.api.Events;

import org.bukkit.entity.Player;

/** Stand-in for ItemsAdder's event for a broken custom block, fired after the BlockBreakEvent of its base block. */
public class CustomBlockBreakEvent {
    private final String namespacedId;
    private final Player player;

    public CustomBlockBreakEvent(String namespacedId, Player player) {
        this.namespacedId = namespacedId;
        this.player = player;
    }

    public String getNamespacedID() {
        return namespacedId;
    }

    public Player getPlayer() {
        return player;
    }
}
