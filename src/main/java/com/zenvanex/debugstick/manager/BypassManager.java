/*
 * Decides from ConfigManager's player sets whether a player bypasses the debug-stick rules, or is
 * barred from using the stick, in a given world. Both methods walk priorityOrderPlayers and choose
 * the global or per-world sets for each level. They return true on the first match of name, team,
 * scoreboard tag or game mode, and a level not listed there is never checked.
 */
package com.zenvanex.debugstick.manager;

import java.util.Collections;
import java.util.Set;

import org.bukkit.entity.Player;

public class BypassManager {

    /**
     * Shared with the listener and PropertyManager; its fields are read on every call, so a reload
     * takes effect on the next check.
     */
    private final ConfigManager config;

    public BypassManager(ConfigManager config) {
        this.config = config;
    }

    public boolean isBypass(Player player, String worldName) {
        // A level such as team_world splits into the type team and a scope, and only the _global
        // suffix selects the global sets; anything else uses this world's sets. Since any match
        // returns true, the order only changes which check runs first, not the result.
        for (String level : config.priorityOrderPlayers) {
            boolean isGlobal = level.endsWith("_global");
            String type = level.replace("_global", "").replace("_world", "");

            Set<String> playersSet;
            Set<String> teamsSet;
            Set<String> tagsSet;
            Set<org.bukkit.GameMode> gamemodesSet;

            if (isGlobal) {
                playersSet = config.globalBypassPlayers;
                teamsSet = config.globalBypassTeams;
                tagsSet = config.globalBypassTags;
                gamemodesSet = config.globalBypassGamemodes;
            } else {
                // A world with no entry falls back to empty sets, so this level cannot match
                // there.
                playersSet = config.perWorldBypassPlayers.getOrDefault(worldName, Collections.emptySet());
                teamsSet = config.perWorldBypassTeams.getOrDefault(worldName, Collections.emptySet());
                tagsSet = config.perWorldBypassTags.getOrDefault(worldName, Collections.emptySet());
                gamemodesSet = config.perWorldBypassGamemodes.getOrDefault(worldName, Collections.emptySet());
            }

            // An unknown type matches no case, and the level is skipped.
            switch (type) {
                case "player" -> {
                    if (playersSet.contains("*") || playersSet.contains(player.getName())) return true;
                }
                case "team" -> {
                    // A team matches only if its name or "*" is listed and the player's name is
                    // one of its entries, on the player's current scoreboard.
                    for (org.bukkit.scoreboard.Team t : player.getScoreboard().getTeams()) {
                        if ((teamsSet.contains(t.getName()) || teamsSet.contains("*")) && t.hasEntry(player.getName())) return true;
                    }
                }
                case "tag" -> {
                    // "*" matches any player who carries at least one scoreboard tag; a player
                    // with no tags never matches here.
                    for (String tag : player.getScoreboardTags()) {
                        if (tagsSet.contains(tag) || tagsSet.contains("*")) return true;
                    }
                }
                case "gamemode" -> {
                    if (gamemodesSet.contains(player.getGameMode()) || gamemodesSet.contains("*")) return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the blacklist sets the same way isBypass walks the bypass sets; unlike isBypass, the
     * player level also matches the player's UUID string.
     */
    public boolean isPlayerBlacklisted(Player player, String worldName) {
        for (String level : config.priorityOrderPlayers) {
            boolean isGlobal = level.endsWith("_global");
            String type = level.replace("_global", "").replace("_world", "");

            Set<String> playersSet;
            Set<String> teamsSet;
            Set<String> tagsSet;
            Set<org.bukkit.GameMode> gamemodesSet;

            if (isGlobal) {
                playersSet = config.globalPlayerBlackList;
                teamsSet = config.globalBlacklistTeams;
                tagsSet = config.globalBlacklistTags;
                gamemodesSet = config.globalBlacklistGamemodes;
            } else {
                playersSet = config.perWorldPlayerBlackList.getOrDefault(worldName, Collections.emptySet());
                teamsSet = config.perWorldBlacklistTeams.getOrDefault(worldName, Collections.emptySet());
                tagsSet = config.perWorldBlacklistTags.getOrDefault(worldName, Collections.emptySet());
                gamemodesSet = config.perWorldBlacklistGamemodes.getOrDefault(worldName, Collections.emptySet());
            }

            switch (type) {
                case "player" -> {
                    if (playersSet.contains("*") || playersSet.contains(player.getName()) || playersSet.contains(player.getUniqueId().toString())) return true;
                }
                case "team" -> {
                    for (org.bukkit.scoreboard.Team t : player.getScoreboard().getTeams()) {
                        if ((teamsSet.contains(t.getName()) || teamsSet.contains("*")) && t.hasEntry(player.getName())) return true;
                    }
                }
                case "tag" -> {
                    for (String tag : player.getScoreboardTags()) {
                        if (tagsSet.contains(tag) || tagsSet.contains("*")) return true;
                    }
                }
                case "gamemode" -> {
                    if (gamemodesSet.contains(player.getGameMode()) || gamemodesSet.contains("*")) return true;
                }
            }
        }
        return false;
    }
}
