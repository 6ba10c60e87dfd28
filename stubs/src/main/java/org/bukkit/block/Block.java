package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for Bukkit's Block: its type. */
public class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }
}
