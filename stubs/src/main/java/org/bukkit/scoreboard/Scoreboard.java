// Stand-in for the Paper server: the main scoreboard, with its teams by name.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Scoreboard {
    public final Map<String, Team> teams = new HashMap<>();

    public Set<Team> getTeams() {
        return new HashSet<>(teams.values());
    }
}
