// Stand-in for the Paper server: a world over the server's Level.
package org.bukkit.craftbukkit;

import net.minecraft.world.level.Level;
import org.bukkit.World;

public class CraftWorld implements World {
    private final Level handle;

    public CraftWorld(String name) {
        this.handle = new Level(name);
    }

    public Level getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return handle.name;
    }
}
