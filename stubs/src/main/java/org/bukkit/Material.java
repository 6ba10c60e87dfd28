package org.bukkit;

import java.util.Locale;

/** Stand-in for Bukkit's Material: a few block types. */
public enum Material {
    STONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, OAK_LOG, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, DEEPSLATE;

    /** Takes names such as stone, STONE or minecraft:stone; null for an unknown name. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[ -]", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
