// Stand-in for the Paper server: a few vanilla blocks with their real properties and default states.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    /**
     * Facing values are plain strings here, where the real property holds Direction values.
     */
    private static final Property<String> FACING = new Property<>("facing", "north", "south", "west", "east");
    private static final Property<Boolean> WATERLOGGED = new Property<>("waterlogged", true, false);
    /**
     * Only these five blocks exist, in a map on Block; real blocks come from the block registry.
     */
    public static final Map<String, Block> BLOCKS = Map.of(
            "stone", new Block("stone"),
            "oak_stairs", new Block("oak_stairs", FACING, "north", new Property<>("half", "top", "bottom"), "bottom",
                    new Property<>("shape", "straight", "inner_left", "inner_right", "outer_left", "outer_right"), "straight",
                    WATERLOGGED, false),
            "oak_slab", new Block("oak_slab", new Property<>("type", "top", "bottom", "double"), "bottom", WATERLOGGED, false),
            "lever", new Block("lever", new Property<>("face", "floor", "wall", "ceiling"), "wall", FACING, "north",
                    new Property<>("powered", true, false), false),
            "redstone_wire", new Block("redstone_wire", wire("east"), "none", wire("north"), "none", wire("south"), "none",
                    wire("west"), "none", new Property<>("power", 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15), 0));

    public final String id;
    public final Holder<Block> holder = new Holder<>(this);
    private final StateDefinition<Block, BlockState> stateDefinition;
    public final BlockState defaultState;

    private Block(String id, Object... propertiesAndDefaults) {
        this.id = id;
        Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
        for (int i = 0; i < propertiesAndDefaults.length; i += 2) {
            defaults.put((Property<?>) propertiesAndDefaults[i], (Comparable<?>) propertiesAndDefaults[i + 1]);
        }
        this.stateDefinition = new StateDefinition<>(List.copyOf(defaults.keySet()));
        this.defaultState = new BlockState(this, defaults);
    }

    private static Property<String> wire(String side) {
        return new Property<>(side, "up", "side", "none");
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }
}
