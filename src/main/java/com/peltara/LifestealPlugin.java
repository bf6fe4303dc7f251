package com.peltara;

import com.peltara.managers.DataManager;
import com.peltara.managers.HeartManager;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: creates the managers, loads every stored player's hearts and saves them on disable.
 */
public class LifestealPlugin extends JavaPlugin {

    private HeartManager heartManager;
    private DataManager dataManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Both managers reach each other through the plugin, so both exist before players load.
        heartManager = new HeartManager(this);
        dataManager = new DataManager(this);
        dataManager.loadAllPlayers();
    }

    @Override
    public void onDisable() {
        dataManager.saveAllPlayers();
    }

    /**
     * Get the heart manager.
     *
     * @return The heart manager
     */
    public HeartManager getHeartManager() {
        return heartManager;
    }

    /**
     * Get the data manager.
     *
     * @return The data manager
     */
    public DataManager getDataManager() {
        return dataManager;
    }
}
