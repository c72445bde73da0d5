// Stand-in for the Paper server: an item as plugins see it.
package org.bukkit.inventory;

import org.bukkit.Material;

public abstract class ItemStack {
    public abstract Material getType();
}
