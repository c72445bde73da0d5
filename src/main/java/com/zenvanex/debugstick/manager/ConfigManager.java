/*
 * Loads the plugin's debug-stick rules from its config into public fields that BypassManager reads
 * directly and that PropertyManager is given. reload rebuilds everything: the two priority orders,
 * the block blacklists, and the player blacklists and bypass lists, each as name, team, tag and
 * game-mode sets, global and per world. It also builds the per-block and per-property value
 * settings. Global data comes from top-level sections and per-world data from the children of the
 * per-world section, whose keys are world names. Missing sections yield empty collections rather
 * than null.
 */
package com.zenvanex.debugstick.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;

    /**
     * Ordered level names, each a type plus a _global or _world suffix; default orders are used
     * when the config list is empty.
     */
    public List<String> priorityOrderBlocks = new ArrayList<>();
    public List<String> priorityOrderPlayers = new ArrayList<>();

    /**
     * Block ids blacklisted in every world, and per world name.
     */
    public Set<String> globalBlockBlackList = new HashSet<>();
    public Map<String, Set<String>> perWorldBlockBlackList = new HashMap<>();

    /**
     * Player names, UUID strings or "*" barred everywhere and per world; the team, tag and
     * game-mode sets below complete the same blacklist.
     */
    public Set<String> globalPlayerBlackList = new HashSet<>();
    public Map<String, Set<String>> perWorldPlayerBlackList = new HashMap<>();

    public Set<String> globalBlacklistTeams = new HashSet<>();
    public Set<String> globalBlacklistTags = new HashSet<>();
    public Set<org.bukkit.GameMode> globalBlacklistGamemodes = new HashSet<>();

    public Map<String, Set<String>> perWorldBlacklistTeams = new HashMap<>();
    public Map<String, Set<String>> perWorldBlacklistTags = new HashMap<>();
    public Map<String, Set<org.bukkit.GameMode>> perWorldBlacklistGamemodes = new HashMap<>();

    /**
     * Bypass counterparts of the blacklist sets, read by BypassManager.isBypass.
     */
    public Set<String> globalBypassPlayers = new HashSet<>();
    public Set<String> globalBypassTeams = new HashSet<>();
    public Set<String> globalBypassTags = new HashSet<>();
    public Set<org.bukkit.GameMode> globalBypassGamemodes = new HashSet<>();

    public Map<String, Set<String>> perWorldBypassPlayers = new HashMap<>();
    public Map<String, Set<String>> perWorldBypassTeams = new HashMap<>();
    public Map<String, Set<String>> perWorldBypassTags = new HashMap<>();
    public Map<String, Set<org.bukkit.GameMode>> perWorldBypassGamemodes = new HashMap<>();

    /**
     * Block id to property name to allowed value names, globally and per world; an empty set
     * stands for a property whose entry was an empty list or not a list.
     */
    public Map<String, Map<String, Set<String>>> globalBlockSettings = new HashMap<>();
    public Map<String, Map<String, Map<String, Set<String>>>> perWorldBlockSettings = new HashMap<>();
    /**
     * Property name to allowed value names, not tied to a block, globally and per world.
     */
    public Map<String, Set<String>> globalSettings = new HashMap<>();

    public Map<String, Map<String, Set<String>>> perWorldSettings = new HashMap<>();


    /**
     * Loads at once, so the fields are filled before any manager built on this instance reads
     * them.
     */
    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        // Rereads the file from disk first; without this, getConfig would return the values loaded
        // earlier.
        plugin.reloadConfig();
        org.bukkit.configuration.ConfigurationSection cfg = plugin.getConfig();


        priorityOrderBlocks = cfg.getStringList("priority-order-blocks");
        // An empty or missing list falls back to this default order for block checks.
        if (priorityOrderBlocks.isEmpty())
            priorityOrderBlocks = List.of("block_global", "block_world", "setting_world", "setting_global");

        priorityOrderPlayers = cfg.getStringList("priority-order-players");
        // An empty or missing list falls back to this default, which checks all eight player
        // levels.
        if (priorityOrderPlayers.isEmpty())
            priorityOrderPlayers = List.of("player_global", "player_world", "team_global", "team_world", "tag_global", "tag_world", "gamemode_global", "gamemode_world");


        // The global set is replaced by a new one each reload, while the per-world map is cleared
        // in place, so the same map object stays in use.
        globalBlockBlackList = new HashSet<>(cfg.getStringList("global-block-black-list"));
        perWorldBlockBlackList.clear();
        // Each key under per-world is a world name; the same section is read again below for
        // blacklists, bypass lists and settings.
        var perWorld = cfg.getConfigurationSection("per-world");
        if (perWorld != null) {
            for (String world : perWorld.getKeys(false)) {
                var ws = perWorld.getConfigurationSection(world);
                if (ws != null) {
                    // A world section without block-black-list still gets an entry, an empty set,
                    // because getStringList returns an empty list for a missing key.
                    perWorldBlockBlackList.put(world, new HashSet<>(ws.getStringList("block-black-list")));
                }
            }
        }

        // Without a global-player-black-list section all four global blacklist sets are reset to
        // empty, so old entries do not survive a reload.
        var gBlacklist = cfg.getConfigurationSection("global-player-black-list");
        if (gBlacklist != null) {
            globalPlayerBlackList = new HashSet<>(gBlacklist.getStringList("player"));
            globalBlacklistTeams = new HashSet<>(gBlacklist.getStringList("team"));
            globalBlacklistTags = new HashSet<>(gBlacklist.getStringList("tag"));
            globalBlacklistGamemodes = new HashSet<>();
            gBlacklist.getStringList("gamemode").forEach(gm -> {
                // Names are upper-cased before valueOf, so survival and SURVIVAL both work; an
                // unknown name throws and is skipped.
                try { globalBlacklistGamemodes.add(org.bukkit.GameMode.valueOf(gm.toUpperCase())); } catch (Exception ignored) {}
            });
        } else {
            globalPlayerBlackList = new HashSet<>();
            globalBlacklistTeams = new HashSet<>();
            globalBlacklistTags = new HashSet<>();
            globalBlacklistGamemodes = new HashSet<>();
        }

        perWorldPlayerBlackList.clear();
        perWorldBlacklistTeams.clear();
        perWorldBlacklistTags.clear();
        perWorldBlacklistGamemodes.clear();
        if (perWorld != null) {
            for (String world : perWorld.getKeys(false)) {
                var ws = perWorld.getConfigurationSection(world);
                // Worlds without a player-black-list subsection get no entries, and BypassManager
                // then uses empty sets for them.
                if (ws != null && ws.isConfigurationSection("player-black-list")) {
                    var bl = ws.getConfigurationSection("player-black-list");
                    perWorldPlayerBlackList.put(world, new HashSet<>(bl.getStringList("player")));
                    perWorldBlacklistTeams.put(world, new HashSet<>(bl.getStringList("team")));
                    perWorldBlacklistTags.put(world, new HashSet<>(bl.getStringList("tag")));
                    Set<org.bukkit.GameMode> gms = new HashSet<>();
                    bl.getStringList("gamemode").forEach(gm -> {
                        try { gms.add(org.bukkit.GameMode.valueOf(gm.toUpperCase())); } catch (Exception ignored) {}
                    });
                    perWorldBlacklistGamemodes.put(world, gms);
                }
            }
        }


        // Uses the same layout as the blacklist: player, team, tag and gamemode lists, with empty
        // sets when the section is missing.
        var gBypass = cfg.getConfigurationSection("global-player-bypass");
        globalBypassPlayers = gBypass != null ? new HashSet<>(gBypass.getStringList("player")) : new HashSet<>();
        globalBypassTeams = gBypass != null ? new HashSet<>(gBypass.getStringList("team")) : new HashSet<>();
        globalBypassTags = gBypass != null ? new HashSet<>(gBypass.getStringList("tag")) : new HashSet<>();
        globalBypassGamemodes = new HashSet<>();
        if (gBypass != null) {
            gBypass.getStringList("gamemode").forEach(gm -> {
                try { globalBypassGamemodes.add(org.bukkit.GameMode.valueOf(gm.toUpperCase())); } catch (Exception ignored) {}
            });
        }

        perWorldBypassPlayers.clear();
        perWorldBypassTeams.clear();
        perWorldBypassTags.clear();
        perWorldBypassGamemodes.clear();
        // Only worlds with a player-bypass subsection get entries in the four per-world bypass
        // maps.
        if (perWorld != null) {
            for (String world : perWorld.getKeys(false)) {
                var ws = perWorld.getConfigurationSection(world);
                if (ws != null && ws.isConfigurationSection("player-bypass")) {
                    var bs = ws.getConfigurationSection("player-bypass");
                    perWorldBypassPlayers.put(world, new HashSet<>(bs.getStringList("player")));
                    perWorldBypassTeams.put(world, new HashSet<>(bs.getStringList("team")));
                    perWorldBypassTags.put(world, new HashSet<>(bs.getStringList("tag")));
                    Set<org.bukkit.GameMode> gms = new HashSet<>();
                    bs.getStringList("gamemode").forEach(gm -> {
                        try { gms.add(org.bukkit.GameMode.valueOf(gm.toUpperCase())); } catch (Exception ignored) {}
                    });
                    perWorldBypassGamemodes.put(world, gms);
                }
            }
        }


        // The settings maps are replaced by freshly built maps rather than cleared.
        globalBlockSettings = loadBlockSettings(cfg.getConfigurationSection("global-block-setting"));
        perWorldBlockSettings = loadPerWorldBlockSettings(cfg.getConfigurationSection("per-world"));
        globalSettings = loadSettings(cfg.getConfigurationSection("global-setting"));
        perWorldSettings = loadPerWorldSettings(cfg.getConfigurationSection("per-world"));
    }

    /**
     * Builds block id to property name to value set from a section whose children are block
     * sections; a key whose value is not a section is skipped. A property with a non-empty list
     * keeps its entries, and an empty list or any non-list value gives an empty set. Example: a
     * stairs block with facing: [north, east] and half: off yields facing to {north, east} and
     * half to {}.
     */
    private Map<String, Map<String, Set<String>>> loadBlockSettings(org.bukkit.configuration.ConfigurationSection sec) {
        Map<String, Map<String, Set<String>>> map = new HashMap<>();
        if (sec == null) return map;
        for (String block : sec.getKeys(false)) {
            var bs = sec.getConfigurationSection(block);
            if (bs == null) continue;
            Map<String, Set<String>> props = new HashMap<>();
            for (String prop : bs.getKeys(false)) {
                Object val = bs.get(prop);
                Set<String> set = new HashSet<>();
                if (val instanceof List) {
                    List<String> list = bs.getStringList(prop);
                    // The empty case uses the immutable Collections.emptySet, so callers must not
                    // add to these sets.
                    set = list.isEmpty() ? Collections.emptySet() : new HashSet<>(list);
                }
                // ничего больше не используем
                props.put(prop, set);
            }
            map.put(block, props);
        }
        return map;
    }

    /**
     * Reads each world's block-setting subsection with loadBlockSettings; worlds without one are
     * left out of the map.
     */
    private Map<String, Map<String, Map<String, Set<String>>>> loadPerWorldBlockSettings(org.bukkit.configuration.ConfigurationSection perWorld) {
        Map<String, Map<String, Map<String, Set<String>>>> map = new HashMap<>();
        if (perWorld == null) return map;
        for (String world : perWorld.getKeys(false)) {
            var ws = perWorld.getConfigurationSection(world);
            if (ws != null && ws.isConfigurationSection("block-setting")) {
                map.put(world, loadBlockSettings(ws.getConfigurationSection("block-setting")));
            }
        }
        return map;
    }

    /**
     * Builds property name to allowed value names from a flat section. The string "off", an empty
     * list and any other non-list value each yield an empty set, and only a non-empty list yields
     * values.
     */
    private Map<String, Set<String>> loadSettings(org.bukkit.configuration.ConfigurationSection sec) {
        Map<String, Set<String>> map = new HashMap<>();
        if (sec == null) return map;
        for (String prop : sec.getKeys(false)) {
            Object val = sec.get(prop);
            Set<String> set = new HashSet<>();
            // equalsIgnoreCase also accepts OFF or Off.
            if (val instanceof String && "off".equalsIgnoreCase((String) val)) {
                set = Collections.emptySet();
            } else if (val instanceof List)
                {
                    List<String> list = sec.getStringList(prop);
                set = list.isEmpty() ? Collections.emptySet() : new HashSet<>(list);
            }
            map.put(prop, set);
        }
        return map;
    }

    /**
     * Walks the worlds the same way as loadPerWorldBlockSettings, but reads each world's setting
     * subsection with loadSettings.
     */
    private Map<String, Map<String, Set<String>>> loadPerWorldSettings(org.bukkit.configuration.ConfigurationSection perWorld) {
        Map<String, Map<String, Set<String>>> map = new HashMap<>();
        if (perWorld == null) return map;
        for (String world : perWorld.getKeys(false)) {
            var ws = perWorld.getConfigurationSection(world);
            if (ws != null && ws.isConfigurationSection("setting")) {
                map.put(world, loadSettings(ws.getConfigurationSection("setting")));
            }
        }
        return map;
    }

}
