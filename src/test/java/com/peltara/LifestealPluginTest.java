/*
 * Tests run the plugin end to end by loading it through Bukkit.load into a fresh temporary plugins
 * folder. Each test enables a new plugin with start(), changes hearts through HeartManager, and
 * then reads playerdata.yml straight from disk to see what was written. The UUIDs A and B are
 * shared by all tests, and Bukkit keeps joined players in a static map, so a player joined in one
 * test stays online for the later tests.
 */
package com.peltara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.peltara.managers.HeartManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plugin's jobs, the plugin loaded from plugin.yml by the stand-in server. */
public class LifestealPluginTest {

    private static final UUID A = UUID.randomUUID();
    private static final UUID B = UUID.randomUUID();

    /**
     * A new root is made for each test, so start() finds no config.yml or playerdata.yml unless
     * write() created one first.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    /**
     * Lifesteal is the name from plugin.yml, which Bukkit.load appends to the plugins folder.
     */
    private File file(String name) {
        return new File(plugins.getRoot(), "Lifesteal/" + name);
    }

    private void write(String name, String text) throws Exception {
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    /**
     * The file is read again on each call, so this shows what was saved, not what HeartManager
     * holds; a missing entry reads as 0.
     */
    private int stored(UUID uuid) {
        File data = file("playerdata.yml");
        return YamlConfiguration.loadConfiguration(data).getInt("players." + uuid + ".hearts");
    }

    private LifestealPlugin start() throws Exception {
        return (LifestealPlugin) Bukkit.load(plugins.getRoot());
    }

    @Test
    public void startWritesFilesAndLoadsPlayersStopSavesThem() throws Exception {
        LifestealPlugin plugin = start();
        assertTrue(Files.readString(file("config.yml").toPath()).contains("maximum: 20"));
        plugin.getHeartManager().setHearts(A, 7);
        // Deleting the file shows that onDisable writes every held value again from memory.
        Files.delete(file("playerdata.yml").toPath());
        plugin.onDisable();
        assertEquals(7, stored(A));

        // A stored value above the maximum comes back clamped.
        write("playerdata.yml", "players: {" + A + ": {hearts: 50}, " + B + ": {hearts: 7}}");
        // The stored 50 loads as 20 under maximum 20, and the next assertion shows the clamped
        // value is written back.
        assertEquals(Map.of(A, 20, B, 7), start().getHeartManager().getAllHearts());
        assertEquals(20, stored(A));
    }

    @Test
    public void heartsChangeClampedAndAreWrittenAtOnce() throws Exception {
        HeartManager hearts = start().getHeartManager();
        assertEquals(10, hearts.getHearts(A));
        assertTrue(hearts.getAllHearts().isEmpty());

        hearts.setHearts(A, 5);
        hearts.addHearts(A, 3);
        hearts.removeHearts(A, 2);
        // The 6 comes from 5 + 3 - 2, and it survives clearing the returned map.
        hearts.getAllHearts().clear();
        assertEquals(6, hearts.getHearts(A));
        assertEquals(6, stored(A));

        // 6 + 25 = 31 is capped at the maximum of 20.
        hearts.addHearts(A, 25);
        assertEquals(20, hearts.getHearts(A));
        hearts.setHearts(A, -3);
        assertEquals(0, stored(A));
    }

    @Test
    public void maxHealthFollowsHearts() throws Exception {
        HeartManager hearts = start().getHeartManager();
        Player player = Bukkit.join(A);
        AttributeInstance maxHealth = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        hearts.setHearts(A, 5);
        // Five hearts give a max health of 10, two points per heart, and the health of 20 drops to
        // fit under it.
        assertEquals(10, maxHealth.getBaseValue(), 0);
        assertEquals(10, player.getHealth(), 0);

        // Health under the new max is left alone.
        player.setHealth(6);
        hearts.setHearts(A, 8);
        assertEquals(16, maxHealth.getBaseValue(), 0);
        assertEquals(6, player.getHealth(), 0);
    }

    @Test
    public void withdrawKeepsTheMinimum() throws Exception {
        HeartManager hearts = start().getHeartManager();
        // From the default 10 hearts, withdrawing 9 leaves 1 and is allowed, while withdrawing 10
        // would leave 0 and is refused.
        assertTrue(hearts.canWithdraw(A, 9));
        assertFalse(hearts.canWithdraw(A, 10));
    }

    @Test
    public void loadPlayerPrefersStoredValueElseDefault() throws Exception {
        LifestealPlugin plugin = start();
        plugin.getHeartManager().setHearts(A, 8);
        plugin.getHeartManager().clearData();
        plugin.getConfig().set("hearts.maximum", 5);

        // A's stored 8 is read again and capped at the new maximum of 5, while B has no entry and
        // gets the default of 10.
        plugin.getDataManager().loadPlayer(A);
        plugin.getDataManager().loadPlayer(B);
        assertEquals(Map.of(A, 5, B, 10), plugin.getHeartManager().getAllHearts());
        assertEquals(5, stored(A));
        assertEquals(10, stored(B));
    }

    @Test
    public void reloadReadsTheFileAgainAndSkipsBadKeys() throws Exception {
        LifestealPlugin plugin = start();
        plugin.getHeartManager().setHearts(A, 4);
        write("playerdata.yml", "players: {not-a-uuid: {hearts: 3}, " + B + ": {hearts: 7}}");
        // The bad key is skipped, and A's 4 is gone because the file no longer holds A.
        plugin.getDataManager().reload();
        assertEquals(Map.of(B, 7), plugin.getHeartManager().getAllHearts());
    }

    @Test
    public void limitsFallBackAndFollowTheLoadedConfig() throws Exception {
        // An empty hearts section makes the limits fall back to a maximum of 20 and a default of
        // 10.
        write("config.yml", "hearts: {}\n");
        LifestealPlugin plugin = start();
        HeartManager hearts = plugin.getHeartManager();
        hearts.setHearts(A, 25);
        assertEquals(20, hearts.getHearts(A));
        assertEquals(10, hearts.getHearts(B));
        assertFalse(hearts.canWithdraw(A, 20));

        // Changes to the config after start take effect at once, so B now reads 3, and with a
        // minimum of 19, A's 20 cannot give up 2.
        plugin.getConfig().set("hearts.default", 3);
        plugin.getConfig().set("hearts.minimum", 19);
        assertEquals(3, hearts.getHearts(B));
        assertFalse(hearts.canWithdraw(A, 2));
    }
}
