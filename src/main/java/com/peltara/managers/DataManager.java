/*
 * Keeps each player's heart count in playerdata.yml in the plugin's data folder, under the path
 * players.<uuid>.hearts, and copies values between that file and HeartManager's in-memory map. The
 * YAML tree lives in memory, and every save writes the whole tree back to disk. The two classes
 * call each other: HeartManager.setHearts calls savePlayer, so each load that sets hearts also
 * writes the file once.
 */
package com.peltara.managers;

import com.peltara.LifestealPlugin;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages player data persistence to YAML file.
 */
public class DataManager {

    private final LifestealPlugin plugin;
    private File dataFile;
    private FileConfiguration dataConfig;

    public DataManager(LifestealPlugin plugin) {
        this.plugin = plugin;
        setupDataFile();
    }

    /**
     * Set up the data file.
     */
    private void setupDataFile() {
        dataFile = new File(plugin.getDataFolder(), "playerdata.yml");
        if (!dataFile.exists()) {
            // Creates the data folder first, because createNewFile fails if the parent directory
            // is missing.
            dataFile.getParentFile().mkdirs();
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().log(Level.SEVERE, "Could not create playerdata.yml", e);
            }
        }
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    /**
     * Save player data.
     *
     * @param uuid The player's UUID
     */
    public void savePlayer(UUID uuid) {
        int hearts = plugin.getHeartManager().getHearts(uuid);
        // getHearts returns the configured default for a UUID missing from the map, so that
        // default is what gets written for such a player.
        dataConfig.set("players." + uuid.toString() + ".hearts", hearts);
        save();
    }

    /**
     * Load player data.
     *
     * @param uuid The player's UUID
     */
    public void loadPlayer(UUID uuid) {
        String path = "players." + uuid.toString() + ".hearts";
        if (dataConfig.contains(path)) {
            int hearts = dataConfig.getInt(path);
            // setHearts clamps the value to the range 0 to hearts.maximum and then saves it again,
            // so a stored 25 with a maximum of 20 is rewritten as 20.
            plugin.getHeartManager().setHearts(uuid, hearts);
        } else {
            // Initialize new player
            plugin.getHeartManager().initializePlayer(uuid);
        }
    }

    /**
     * Save all player data.
     */
    public void saveAllPlayers() {
        for (Map.Entry<UUID, Integer> entry : plugin.getHeartManager().getAllHearts().entrySet()) {
            // Only UUIDs in the map are written; file entries for other players are left
            // unchanged.
            dataConfig.set("players." + entry.getKey().toString() + ".hearts", entry.getValue());
        }
        save();
    }

    /**
     * Load all player data.
     */
    public void loadAllPlayers() {
        // Clearing first means a player who is no longer in the file does not keep a stale count.
        plugin.getHeartManager().clearData();

        if (!dataConfig.contains("players")) {
            return;
        }

        for (String uuidString : dataConfig.getConfigurationSection("players").getKeys(false)) {
            try {
                UUID uuid = UUID.fromString(uuidString);
                // A UUID key without a hearts value reads as 0, which the clamp then keeps at 0.
                int hearts = dataConfig.getInt("players." + uuidString + ".hearts");
                plugin.getHeartManager().setHearts(uuid, hearts);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Invalid UUID in playerdata.yml: " + uuidString);
            }
        }
    }

    /**
     * Save data to file.
     */
    private void save() {
        try {
            dataConfig.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not save playerdata.yml", e);
        }
    }

    /**
     * Reload data file.
     */
    public void reload() {
        // Re-reading from disk discards the in-memory tree before the map is rebuilt.
        dataConfig = YamlConfiguration.loadConfiguration(dataFile);
        loadAllPlayers();
    }
}
