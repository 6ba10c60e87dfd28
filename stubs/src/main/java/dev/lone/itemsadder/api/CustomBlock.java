package dev.lone.itemsadder.api;

/** Stand-in for ItemsAdder's custom blocks. */
public final class CustomBlock {
    private CustomBlock() {
    }

    public static boolean isInRegistry(String namespacedId) {
        return ItemsAdder.BLOCKS.containsKey(namespacedId);
    }
}
