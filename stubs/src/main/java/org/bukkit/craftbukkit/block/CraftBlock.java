// Stand-in for the Paper server: a block that reads its state from the world's Level.
package org.bukkit.craftbukkit.block;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftWorld;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final BlockPos pos;

    public CraftBlock(CraftWorld world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }

    public BlockState getNMS() {
        return world.getHandle().getBlockState(pos);
    }

    @Override
    public Material getType() {
        // Ids without a Material constant throw IllegalArgumentException in this stub; Paper maps
        // every block to a Material.
        return Material.valueOf(getNMS().getBlock().id.toUpperCase(Locale.ROOT));
    }

    @Override
    public CraftWorld getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return pos.x();
    }

    @Override
    public int getY() {
        return pos.y();
    }

    @Override
    public int getZ() {
        return pos.z();
    }
}
