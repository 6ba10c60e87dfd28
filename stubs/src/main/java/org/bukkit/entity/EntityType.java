package org.bukkit.entity;

/** Stand-in for Bukkit's EntityType: a few mob types. */
public enum EntityType {
    ZOMBIE, SKELETON, CREEPER, SPIDER, ENDERMAN, WITCH, SLIME, BLAZE
}
