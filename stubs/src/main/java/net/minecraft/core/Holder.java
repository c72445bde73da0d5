// Stand-in for the Paper server: a registry entry, such as a block type.
package net.minecraft.core;

public record Holder<T>(T value) {
}
