// Stand-in for the Paper server: the hand a player clicks with.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
