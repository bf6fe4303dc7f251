// Stand-in for the Minecraft server's Bukkit API: the one attribute in use.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
