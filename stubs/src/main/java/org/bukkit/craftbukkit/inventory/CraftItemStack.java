// Stand-in for the Paper server: a plugin-side item over the server's item stack.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack extends ItemStack {
    public net.minecraft.world.item.ItemStack handle;

    public CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        this.handle = handle;
    }

    @Override
    public Material getType() {
        return handle.item;
    }

    @Override
    public String toString() {
        return handle.toString();
    }
}
