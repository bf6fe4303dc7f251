// Stand-in for the Minecraft server's Bukkit API: its online players and its start.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {

    private static final Map<UUID, Player> players = new HashMap<>();

    public static Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    /** A player joins with max health 20 and health 20. */
    public static Player join(UUID uuid) {
        Player player = new Player();
        players.put(uuid, player);
        return player;
    }

    /** Enables the main class of plugin.yml, with the data folder pluginsFolder/name. */
    public static JavaPlugin load(File pluginsFolder) throws Exception {
        Map<String, String> description;
        try (InputStream in = Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /** Runs the plugin from the folder plugins until a stop line or the end of input. */
    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = load(new File("plugins"));
        Scanner console = new Scanner(System.in);
        while (console.hasNextLine() && !console.nextLine().trim().equals("stop")) {
            // Other lines are ignored.
        }
        plugin.onDisable();
    }
}
