// Stand-in for the Paper server: the server's item stack with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.component.DebugStickState;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemStack;

public class ItemStack {
    public final Material item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Material item) {
        this.item = item;
        if (item == Material.DEBUG_STICK) components.put(DataComponents.DEBUG_STICK_STATE, new DebugStickState(Map.of()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    public CraftItemStack asBukkitCopy() {
        ItemStack copy = new ItemStack(item);
        copy.components.putAll(components);
        return new CraftItemStack(copy);
    }

    /**
     * Prints the item id and each block=property of the debug stick state, unlike the real
     * ItemStack, which prints the count and item.
     */
    @Override
    public String toString() {
        DebugStickState state = get(DataComponents.DEBUG_STICK_STATE);
        return item.getKey().value() + (state == null ? "" : state.properties().entrySet().stream()
                .map(entry -> entry.getKey().value().id + "=" + entry.getValue().getName())
                .collect(Collectors.joining(", ", " {", "}")));
    }
}
