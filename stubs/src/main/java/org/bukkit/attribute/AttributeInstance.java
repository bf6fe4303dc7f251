// Stand-in for the Minecraft server's Bukkit API: max health's base value.
package org.bukkit.attribute;

public class AttributeInstance {

    private double baseValue = 20;

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }
}
