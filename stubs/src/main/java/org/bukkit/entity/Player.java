// Stand-in for the Paper server: an online player, who sees action bar texts on the console.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player {
    private final String name;
    private final UUID uniqueId;
    private final Scoreboard scoreboard;
    private final Set<String> scoreboardTags = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory();
    public boolean sneaking;
    public GameMode gameMode = GameMode.SURVIVAL;
    public String actionBar;

    public Player(String name, Scoreboard scoreboard) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.scoreboard = scoreboard;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Prints the held and off-hand items instead of resending the inventory to the client as Paper
     * does.
     */
    public void updateInventory() {
        System.out.println("[" + name + " inventory] held: " + inventory.getItem(inventory.getHeldItemSlot())
                + ", off hand: " + inventory.getItemInOffHand());
    }

    /**
     * Prints the plain text to the console instead of showing it above the hotbar.
     */
    public void sendActionBar(Component message) {
        actionBar = PlainTextComponentSerializer.plainText().serialize(message);
        System.out.println("[" + name + " action bar] " + actionBar);
    }
}
