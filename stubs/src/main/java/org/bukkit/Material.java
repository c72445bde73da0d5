// Stand-in for the Paper server: the item and block types the console knows.
package org.bukkit;

import java.util.Locale;

import net.kyori.adventure.key.Key;

public enum Material {
    STONE, OAK_STAIRS, OAK_SLAB, LEVER, REDSTONE_WIRE, STICK, DEBUG_STICK;

    public Key getKey() {
        return Key.key(name().toLowerCase(Locale.ROOT));
    }
}
