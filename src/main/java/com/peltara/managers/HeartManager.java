package com.peltara.managers;

import com.peltara.LifestealPlugin;
import com.cryptomorin.xseries.XAttribute;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

/**
 * Manages player hearts.
 */
public class HeartManager {

    private final LifestealPlugin plugin;
    private final Map<UUID, Integer> playerHearts;

    public HeartManager(LifestealPlugin plugin) {
        this.plugin = plugin;
        this.playerHearts = new HashMap<>();
    }

    /**
     * Get the number of hearts a player has.
     *
     * @param uuid The player's UUID
     * @return Number of hearts
     */
    public int getHearts(UUID uuid) {
        // Players not in the map report the default without being stored.
        return playerHearts.getOrDefault(uuid, getDefaultHearts());
    }

    /**
     * Set the number of hearts a player has.
     *
     * @param uuid The player's UUID
     * @param hearts Number of hearts
     */
    public void setHearts(UUID uuid, int hearts) {
        // This clamps to 0..maximum, not to the minimum. With a maximum of 20, 25 stores 20 and -3
        // stores 0. Every call saves to disk.
        hearts = Math.max(0, Math.min(hearts, getMaxHearts()));
        playerHearts.put(uuid, hearts);

        // Update player's max health if online
        Player player = Bukkit.getPlayer(uuid);
        if (player != null && player.isOnline()) {
            updatePlayerHealth(player, hearts);
        }

        // Save to data manager
        plugin.getDataManager().savePlayer(uuid);
    }

    /**
     * Add hearts to a player.
     *
     * @param uuid The player's UUID
     * @param amount Amount to add
     */
    public void addHearts(UUID uuid, int amount) {
        int current = getHearts(uuid);
        // A sum past Integer.MAX_VALUE wraps negative and is then clamped to 0.
        setHearts(uuid, current + amount);
    }

    /**
     * Remove hearts from a player.
     *
     * @param uuid The player's UUID
     * @param amount Amount to remove
     */
    public void removeHearts(UUID uuid, int amount) {
        int current = getHearts(uuid);
        setHearts(uuid, current - amount);
    }

    /**
     * Check if a player can withdraw hearts.
     * A player can only withdraw hearts if they will still have >= minHearts afterwards.
     *
     * @param uuid The player's UUID
     * @param amount Amount to withdraw
     * @return true if the player can withdraw hearts, false otherwise
     */
    public boolean canWithdraw(UUID uuid, int amount) {
        int current = getHearts(uuid);
        // For example, with 10 hearts and a minimum of 1, withdrawing 9 leaves 1 and is allowed,
        // but withdrawing 10 is refused.
        return current - amount >= getMinHearts();
    }

    /**
     * Update a player's max health based on their hearts.
     *
     * @param player The player
     * @param hearts Number of hearts
     */
    public void updatePlayerHealth(Player player, int hearts) {
        // 1 heart = 2 health points
        AttributeInstance maxHealth = XAttribute.of("generic.max_health")
            .map(attr -> player.getAttribute(attr.get()))
            .orElse(null);

        // If the attribute cannot be resolved, only the stored count changes.
        if (maxHealth != null) {
            double healthAmount = hearts * 2.0;
            maxHealth.setBaseValue(healthAmount);

            // Ensure current health doesn't exceed max
            if (player.getHealth() > healthAmount) {
                // For example, a player at 18 health set to 5 hearts drops to 10.0.
                player.setHealth(healthAmount);
            }
        }
    }

    /**
     * Initialize a player with default hearts.
     *
     * @param uuid The player's UUID
     */
    public void initializePlayer(UUID uuid) {
        // Existing entries are never overwritten, so calling this for a known player does nothing.
        if (!playerHearts.containsKey(uuid)) {
            playerHearts.put(uuid, getDefaultHearts());
            plugin.getDataManager().savePlayer(uuid);
        }
    }

    /**
     * Get default hearts from config.
     *
     * @return Default hearts
     */
    public int getDefaultHearts() {
        // Config is read on every call, so changed values apply without a restart. The fallbacks
        // are 10, 20 and 1.
        return plugin.getConfig().getInt("hearts.default", 10);
    }

    /**
     * Get maximum hearts from config.
     *
     * @return Maximum hearts
     */
    public int getMaxHearts() {
        return plugin.getConfig().getInt("hearts.maximum", 20);
    }

    /**
     * Get minimum hearts from config.
     *
     * @return Minimum hearts
     */
    public int getMinHearts() {
        return plugin.getConfig().getInt("hearts.minimum", 1);
    }

    /**
     * Get all player hearts data.
     *
     * @return Map of player UUIDs to their hearts
     */
    public Map<UUID, Integer> getAllHearts() {
        // This returns a copy, so callers can iterate while setHearts changes the live map.
        return new HashMap<>(playerHearts);
    }

    /**
     * Clear all heart data.
     */
    public void clearData() {
        playerHearts.clear();
    }
}
