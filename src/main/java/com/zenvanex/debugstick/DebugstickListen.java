/*
 * Intercepts debug-stick clicks on blocks and carries out the stick's two actions under
 * configurable rules. A left click moves the stick's per-block property selection, and a right
 * click cycles the selected property's value on the block. onPlayerInteract filters the event and
 * throttles each player with a 100 ms cooldown kept in clickCooldowns. It then asks BypassManager
 * and PropertyManager, which share one ConfigManager, whether the edit is allowed before handing
 * off to performAction. Property and value lists are filtered by the configured allow-lists and
 * walked with wrap-around, and each outcome is reported on the action bar through sendMessage.
 */
package com.zenvanex.debugstick;

import com.zenvanex.debugstick.manager.BypassManager;
import com.zenvanex.debugstick.manager.ConfigManager;
import com.zenvanex.debugstick.manager.PropertyManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds per-player cooldown state, so the same instance has to receive both the interact and the
 * quit events for its entries to be cleaned up.
 */
public class DebugstickListen implements Listener {

    private final JavaPlugin plugin;
    private final MiniMessage miniMsg = MiniMessage.miniMessage();

    private final ConfigManager configManager;
    private final BypassManager bypassManager;
    private final PropertyManager propertyManager;


    /**
     * Time in milliseconds of each player's last accepted click, keyed by UUID; rejected clicks do
     * not refresh it, and an entry is dropped when its player quits.
     */
    private final Map<UUID, Long> clickCooldowns = new HashMap<>();
    /**
     * Minimum gap in milliseconds between two accepted clicks by the same player.
     */
    private static final long CLICK_COOLDOWN = 100;

    /**
     * All three managers share one ConfigManager, whose constructor already loads the
     * configuration, so the listener is usable as soon as it is built.
     */
    public DebugstickListen(JavaPlugin plugin) {
        this.plugin = plugin;
        this.configManager = new ConfigManager(plugin);
        this.bypassManager = new BypassManager(configManager);
        this.propertyManager = new PropertyManager(configManager);
    }

    /**
     * ConfigManager.reload also reloads the plugin's config, so the message texts read by
     * sendMessage change at the same time as the rules.
     */
    public void reloadConfig() {
        configManager.reload();
    }

    /**
     * Returns true when the last accepted click was under CLICK_COOLDOWN ms ago; otherwise records
     * now as the last click and returns false. Example: with a click accepted at 1000, a click at
     * 1050 is blocked (50 < 100) and leaves 1000 stored, while a click at 1100 passes (100 is not
     * below 100) and stores 1100.
     */
    private boolean isOnCooldown(Player player) {
        UUID playerId = player.getUniqueId();
        long currentTime = System.currentTimeMillis();

        if (clickCooldowns.containsKey(playerId)) {
            long lastClick = clickCooldowns.get(playerId);
            if (currentTime - lastClick < CLICK_COOLDOWN) {
                return true;
            }
        }

        clickCooldowns.put(playerId, currentTime);
        return false;
    }


    @EventHandler
    public void onPlayerQuit(org.bukkit.event.player.PlayerQuitEvent event) {
        // Drops the quitting player's timestamp so the map holds entries only for players who have
        // not left.
        clickCooldowns.remove(event.getPlayer().getUniqueId());
    }


    /**
     * Runs at HIGH priority and skips events that are already cancelled, so listeners at lower
     * priorities can stop the edit first.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)

    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        // Only debug sticks are handled; any other item, or an empty hand, keeps vanilla
        // behaviour.
        if (item == null || item.getType() != Material.DEBUG_STICK) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        // Air clicks and physical actions are ignored; only block clicks select or change
        // properties.
        Action action = event.getAction();
        if (action != Action.LEFT_CLICK_BLOCK && action != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // A throttled click is still cancelled, so the vanilla debug stick does not act on it
        // either.
        if (isOnCooldown(player)) {
            event.setCancelled(true);
            return;
        }

        // The event is cancelled before any permission check, so vanilla never changes the block
        // or the stick; each later path either does the work itself or only shows a message.
        event.setCancelled(true);

        String blockId = block.getType().getKey().toString();
        String worldName = block.getWorld().getName();
        
        // Bypass is checked first: a bypassed player skips the player blacklist, the block
        // blacklist and, through bypass = true, the per-property filters.
        boolean isBypass = bypassManager.isBypass(player, worldName);
        if (isBypass) {
            performAction(player, block, item, event.getHand(), action, blockId, worldName, true);
            return;
        }

        // The player blacklist comes before the block blacklist, so a blacklisted player sees only
        // the player_blacklisted message.
        if (bypassManager.isPlayerBlacklisted(player, worldName)) {
            sendMessage(player, "player_blacklisted", Map.of());
            return;
        }

        if (propertyManager.isBlockBlacklisted(blockId, worldName)) {
            sendMessage(player, "blacklisted", Map.of("block", blockId, "world", worldName));
            return;
        }

        performAction(player, block, item, event.getHand(), action, blockId, worldName, false);
    }



    /**
     * On a left click, selects the next or previous allowed property for this block type and
     * stores it in the stick's DEBUG_STICK_STATE component. On a right click, cycles the selected
     * property's value and writes the new state into the world. Sneaking reverses the direction in
     * both cases.
     */
    private void performAction(Player player, Block block, ItemStack item, EquipmentSlot hand, Action action, String blockId, String worldName, boolean bypass) {
        // The cast throws ClassCastException if the item is not a CraftItemStack.
        CraftItemStack craftItem = (CraftItemStack) item;
        BlockState blockState = ((CraftBlock) block).getNMS();
        net.minecraft.world.level.block.Block nmsBlock = blockState.getBlock();
        net.minecraft.world.level.block.state.StateDefinition<?, BlockState> stateDefinition = nmsBlock.getStateDefinition();
        Collection<Property<?>> properties = stateDefinition.getProperties();
        
        // With bypass every property of the block is usable; otherwise only those PropertyManager
        // allows for this block and world, in the block's own property order.
        List<Property<?>> propertyList;
        if (bypass) {
            propertyList = new ArrayList<>(properties);
        } else {
            propertyList = properties.stream()
                    .filter(p -> propertyManager.isPropertyAllowed(blockId, worldName, p.getName()))
                    .collect(java.util.stream.Collectors.toList());
        }

        // With no usable property there is nothing to select or change, so only a message is sent.
        if (propertyList.isEmpty()) {
            sendMessage(player, "no-properties", Map.of("block", blockId, "world", worldName));
            return;
        }

        net.minecraft.world.item.component.DebugStickState debugState = craftItem.handle.get(DataComponents.DEBUG_STICK_STATE);
        // A stick item without the component is left alone and no message is sent.
        if (debugState == null) return;


        // The selection is stored per block type; with none stored, or with a stored property that
        // is not allowed here, the first allowed property is used.
        Property<?> property = debugState.properties().getOrDefault(blockState.getBlockHolder(), propertyList.get(0));
        if (!propertyList.contains(property)) {
            property = propertyList.get(0);
        }

        boolean inverse = player.isSneaking();


        if (action == Action.LEFT_CLICK_BLOCK) {
            Property<?> oldProperty = property;
            // Example: with [facing, half, waterlogged] and half selected, a plain left click
            // picks waterlogged and a sneaking one picks facing; with a single allowed property it
            // returns that same property.
            property = getRelativeProperty(propertyList, property, inverse);

            // With only one allowed property there is nothing to move to, so the stick is not
            // rewritten.
            if (property.equals(oldProperty)) {
                sendMessage(player, "selected_old", Map.of("property", property.getName(), "value", getName(blockState, property), "block", blockId, "world", worldName, "old_property", oldProperty.getName()));
                return;
            }

            // withProperty returns a new state, which has to be set back on the item handle to
            // take effect.
            debugState = debugState.withProperty(blockState.getBlockHolder(), property);
            craftItem.handle.set(DataComponents.DEBUG_STICK_STATE, debugState);


            // Four ticks later, writes a copy of the changed stack back into the slot it was clicked
            // from and resends the inventory.
            int heldSlot = player.getInventory().getHeldItemSlot();
            // The slot index was read before scheduling, so switching hotbar slots during the four
            // ticks does not move the write to another slot; the copy is taken from the handle
            // that was just updated.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                ItemStack updatedItem = craftItem.handle.asBukkitCopy();
                if (hand == EquipmentSlot.OFF_HAND) player.getInventory().setItemInOffHand(updatedItem);
                else player.getInventory().setItem(heldSlot, updatedItem);
                player.updateInventory();
            }, 4L);
            sendMessage(player, "selected", Map.of("property", property.getName(), "value", getName(blockState, property), "block", blockId, "world", worldName, "old_property", oldProperty.getName()));
        } else {

            // Bypassed players get null, which cycleState treats as no value filter.
            Set<String> allowed = bypass ? null : propertyManager.getAllowedValues(blockId, worldName, property.getName());

            // An empty allow-list for this property means its value may not change, and no message
            // is sent.
            if (!bypass && allowed != null && allowed.isEmpty()) {
                return;
            }

            blockState = cycleState(blockState, property, inverse, allowed);

            // The new state is written through the server level directly; flag 3 updates
            // neighbouring blocks and sends the change to clients.
            Level level = ((CraftWorld) block.getWorld()).getHandle();
            net.minecraft.core.BlockPos pos = new net.minecraft.core.BlockPos(block.getX(), block.getY(), block.getZ());
            level.setBlock(pos, blockState, 3);
            sendMessage(player, "set", Map.of("property", property.getName(), "value", getName(blockState, property), "block", blockId, "world", worldName));
        }
    }

    /**
     * Returns the element after current in list, or the one before it when inverse, wrapping at
     * both ends. An unknown or null current gives the first element (the last when inverse), and
     * an empty list gives current back. Example: with size 3, index 0 and inverse, (0 - 1 + 3) % 3
     * = 2.
     */
    private static <T> T getRelativeProperty(List<T> list, @Nullable T current, boolean inverse) {
        if (list.isEmpty()) {
            return current;
        } else {
            int index = current == null ? -1 : list.indexOf(current);
            if (index == -1) {
                return inverse ? list.get(list.size() - 1) : list.get(0);
            } else {
                int nextIndex = inverse ? (index - 1 + list.size()) % list.size() : (index + 1) % list.size();
                return list.get(nextIndex);
            }
        }
    }

    /**
     * Moves the block's value for property to the next value, or the previous one when inverse,
     * among the values whose names are in allowed, keeping the property's own value order; a null
     * allowed keeps every value. Example: values [north, south, west, east], allowed {north,
     * east}, current west: west is not in [north, east], so forward yields north and sneaking
     * yields east.
     */
    private static <T extends Comparable<T>> BlockState cycleState(BlockState state, Property<T> property, boolean inverse, @Nullable Set<String> allowed) {
        // Если у свойства есть whitelist и он пуст — ничего не меняем
        List<T> possible = property.getPossibleValues();
        if (allowed != null && allowed.isEmpty()) {
            return state;
        }
        List<T> filtered = possible.stream()
                .filter(v -> allowed == null || allowed.contains(property.getName(v)))
                .collect(java.util.stream.Collectors.toList());
        if (filtered.isEmpty()) return state; // нечего подставлять
        T current = state.getValue(property);
        // When the only allowed value equals the current one, next equals current and the state is
        // returned unchanged.
        T next = getRelative(filtered, current, inverse);
        if (next.equals(current)) return state; // не используем старое значение
        return state.setValue(property, next);
    }

    /**
     * Uses the same wrap-around walk as getRelativeProperty, but first copies any Iterable into a
     * list so indexOf can be used.
     */
    private static <T> T getRelative(Iterable<T> elements, @Nullable T current, boolean inverse) {
        List<T> list = new ArrayList<>();
        elements.forEach(list::add);
        if (list.isEmpty()) {
            return current;
        } else {
            int index = current == null ? -1 : list.indexOf(current);
            if (index == -1) {
                return inverse ? list.get(list.size() - 1) : list.get(0);
            } else {
                int nextIndex = inverse ? (index - 1 + list.size()) % list.size() : (index + 1) % list.size();
                return list.get(nextIndex);
            }
        }
    }

    /**
     * Returns the block's current value for property as the property spells it; it fills the
     * {value} placeholder.
     */
    private static <T extends Comparable<T>> String getName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    /**
     * Looks up messages.<key> in the plugin config on every call, and a missing or blank entry
     * sends nothing, so any message can be silenced by blanking it. Each {name} is replaced with
     * its value as plain text before MiniMessage parses the result, and the component is sent to
     * the action bar.
     */
    private void sendMessage(Player player, String key, Map<String, String> placeholders) {
        String path = "messages." + key;
        String msg = plugin.getConfig().getString(path);

        if (msg == null || msg.isBlank()) return;

        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            msg = msg.replace("{" + entry.getKey() + "}", entry.getValue());
        }

        player.sendActionBar(miniMsg.deserialize(msg));
    }

}
