// Stand-in for the Paper server: the item data components the plugin reads.
package net.minecraft.core.component;

import net.minecraft.world.item.component.DebugStickState;

public final class DataComponents {
    public static final DataComponentType<DebugStickState> DEBUG_STICK_STATE = new DataComponentType<>();
}
