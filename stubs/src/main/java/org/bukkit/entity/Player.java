// Stand-in for the Minecraft server's Bukkit API: a player's health.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class Player {

    private final AttributeInstance maxHealth = new AttributeInstance();
    private double health = 20;

    /** Players never leave the stand-in server once they joined. */
    public boolean isOnline() {
        return true;
    }

    /** Max health being the only attribute, its instance. */
    public AttributeInstance getAttribute(Attribute attribute) {
        return maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        this.health = health;
    }
}
