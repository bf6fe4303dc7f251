// Stand-in for the Minecraft server's Bukkit API: a configuration read from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /** The file's configuration, empty when the file is missing or empty. */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = null;
        try {
            map = new Yaml().load(Files.readString(file.toPath()));
        } catch (IOException e) {
            // A missing file reads as empty.
        }
        return new YamlConfiguration(map == null ? new LinkedHashMap<>() : map);
    }
}
