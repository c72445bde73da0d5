/*
 * Decides which values of a block property may be set for a given block and world, and whether a
 * block is excluded entirely, reading all rules from the shared ConfigManager. getAllowedValues
 * resolves a property's allowed value set by consulting configuration levels in the configured
 * priority order, and isPropertyAllowed turns that result into a yes or no. Blacklist checks
 * ignore the priority order.
 */
package com.zenvanex.debugstick.manager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PropertyManager {
    private final ConfigManager config;
    
    public PropertyManager(ConfigManager config) {
        this.config = config;
    }
    
    /**
     * A null result (no level restricts the property) counts as allowed, while an empty set at the
     * winning level forbids the property.
     */
    public boolean isPropertyAllowed(String blockId, String worldName, String propName) {
        Set<String> allowed = getAllowedValues(blockId, worldName, propName);
        return allowed == null || !allowed.isEmpty();
    }
    
    // Walks the configured priority levels; the first level that defines the property wins.
    // Returns null when no level restricts it.
    public Set<String> getAllowedValues(String blockId, String worldName, String propName) {
        // Level names that match no case are skipped, and an empty priority list returns null.
        for (String level : config.priorityOrderBlocks) {
            Set<String> found = null;
            
            switch (level) {
                case "block_global":
                    Map<String, Set<String>> gb = config.globalBlockSettings.getOrDefault(blockId, Collections.emptyMap());
                    // The exact block id beats the "*-slab" wildcard within the same level, so
                    // "oak_stairs" uses its own entry when it defines the property.
                    if (gb.containsKey(propName)) {
                        found = gb.get(propName);
                    } else if (blockId.endsWith("_slab") || blockId.endsWith("_stairs")) {
                        // "*-slab" entry applies to all slabs and stairs
                        Map<String, Set<String>> gwc = config.globalBlockSettings.getOrDefault("*-slab", Collections.emptyMap());
                        if (gwc.containsKey(propName)) found = gwc.get(propName);
                    }
                    break;
                    
                case "block_world":
                    // Missing world or block maps fall back to empty maps, so a world with no
                    // entries simply finds nothing here.
                    Map<String, Set<String>> wb = config.perWorldBlockSettings.getOrDefault(worldName, Collections.emptyMap()).getOrDefault(blockId, Collections.emptyMap());
                    if (wb.containsKey(propName)) {
                        found = wb.get(propName);
                    } else if (blockId.endsWith("_slab") || blockId.endsWith("_stairs")) {
                        Map<String, Set<String>> wwc = config.perWorldBlockSettings.getOrDefault(worldName, Collections.emptyMap()).getOrDefault("*-slab", Collections.emptyMap());
                        if (wwc.containsKey(propName)) found = wwc.get(propName);
                    }
                    break;
                    
                case "setting_world":
                    Map<String, Set<String>> ws = config.perWorldSettings.get(worldName);
                    if (ws != null && ws.containsKey(propName)) {
                        found = ws.get(propName);
                    }
                    break;
                    
                case "setting_global":
                    found = config.globalSettings.get(propName);
                    break;
            }
            
            // A level that defines the property as an empty set still stops the search here, so
            // lower levels cannot re-allow it.
            if (found != null) return found;
        }
        return null;
    }
    
    public boolean isBlockBlacklisted(String blockId, String worldName) {
        // The global blacklist is checked first, so a world's settings cannot lift a global ban.
        if (config.globalBlockBlackList.contains(blockId)) return true;
        Set<String> wBl = config.perWorldBlockBlackList.get(worldName);
        return wBl != null && wBl.contains(blockId);
    }
}
