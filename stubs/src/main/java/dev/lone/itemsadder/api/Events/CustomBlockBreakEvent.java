package dev.lone.itemsadder.api.Events;

/** Stand-in for ItemsAdder's event for a broken custom block, fired after the BlockBreakEvent of its base block. */
public class CustomBlockBreakEvent {
    private final String namespacedId;

    public CustomBlockBreakEvent(String namespacedId) {
        this.namespacedId = namespacedId;
    }

    public String getNamespacedID() {
        return namespacedId;
    }
}
