// Stand-in for the Paper server: the key of a data component an item can carry.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
