// Stand-in for the Paper server: a world's block states by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final String name;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public Level(String name) {
        this.name = name;
    }

    public BlockState getBlockState(BlockPos pos) {
        // An unset position gives null here, where the real Level gives air.
        return blocks.get(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        System.out.println("[" + name + " " + pos.x() + " " + pos.y() + " " + pos.z() + "] " + state);
        return true;
    }
}
