// Stand-in for the Paper server: the property a debug stick has selected, per block type.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public record DebugStickState(Map<Holder<Block>, Property<?>> properties) {
    public DebugStickState withProperty(Holder<Block> block, Property<?> property) {
        Map<Holder<Block>, Property<?>> changed = new LinkedHashMap<>(properties);
        changed.put(block, property);
        return new DebugStickState(changed);
    }
}
