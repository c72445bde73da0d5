// Stand-in for the Paper server: a block state property and its values in the game's order.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    @SafeVarargs
    public Property(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String getName() {
        return name;
    }

    public String getName(T value) {
        return String.valueOf(value);
    }

    public List<T> getPossibleValues() {
        return values;
    }
}
