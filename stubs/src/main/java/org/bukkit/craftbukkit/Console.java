// Stand-in for the Paper server: loads the plugin jar and plays the server's part, one console line at a time.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;
import org.yaml.snakeyaml.Yaml;

public class Console {
    private final Map<String, Object> description;
    private final JavaPlugin plugin;
    private final Scoreboard scoreboard = new Scoreboard();
    public final Map<String, Player> players = new HashMap<>();
    public final Map<String, CraftWorld> worlds = new HashMap<>();

    public Console(Path folder, ClassLoader loader) throws Exception {
        Bukkit.pluginManager = new PluginManager();
        Bukkit.scheduler = new BukkitScheduler();
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.init(folder.resolve("plugins").resolve(name));
        // Only onEnable runs here; a real server calls onLoad first.
        plugin.onEnable();
        System.out.println("Enabled " + name + " " + description.get("version"));
    }

    public static void main(String[] args) throws Exception {
        URL jar = Path.of(args[0]).toUri().toURL();
        Console console = new Console(Path.of(""), new URLClassLoader(new URL[] {jar}, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                console.run(line);
            } catch (Exception | Error e) {
                System.out.println("Error: " + e);
            }
        }
    }

    /** Returns the fired PlayerInteractEvent for a click line, else null. */
    public PlayerInteractEvent run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> {
                // Joining fires no PlayerJoinEvent here, unlike a real server, and puts a fresh
                // debug stick in the held slot.
                Player player = new Player(words[1], scoreboard);
                players.put(words[1], player);
                give(player, "debug_stick");
                System.out.println(words[1] + " joined, UUID " + player.getUniqueId());
            }
            case "quit" -> Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(players.remove(words[1])));
            case "gamemode" -> players.get(words[2]).gameMode = GameMode.valueOf(words[1].toUpperCase(Locale.ROOT));
            case "tag" -> players.get(words[1]).getScoreboardTags().add(words[3]);
            case "team" -> scoreboard.teams.computeIfAbsent(words[2], Team::new).entries.add(words[3]);
            case "give" -> give(players.get(words[1]), words[2]);
            case "slot" -> players.get(words[1]).getInventory().setHeldItemSlot(Integer.parseInt(words[2]));
            case "swap" -> {
                PlayerInventory inventory = players.get(words[1]).getInventory();
                org.bukkit.inventory.ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
                inventory.setItem(inventory.getHeldItemSlot(), inventory.getItemInOffHand());
                inventory.setItemInOffHand(held);
            }
            case "setblock" -> world(words[1]).getHandle().setBlock(pos(words, 2), Block.BLOCKS.get(words[5]).defaultState, 3);
            case "click" -> {
                Player player = players.get(words[1]);
                PlayerInventory inventory = player.getInventory();
                player.sneaking = Arrays.asList(words).contains("sneak");
                boolean offHand = Arrays.asList(words).contains("offhand");
                PlayerInteractEvent event = new PlayerInteractEvent(player,
                        words[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK,
                        offHand ? inventory.getItemInOffHand() : inventory.getItem(inventory.getHeldItemSlot()),
                        new CraftBlock(world(words[3]), pos(words, 4)), offHand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND);
                Bukkit.getPluginManager().callEvent(event);
                return event;
            }
            case "wait" -> {
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    Thread.sleep(50);
                    Bukkit.getScheduler().tick();
                }
            }
            default -> {
                Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
                if (!(commands.get(words[0]) instanceof Map<?, ?> command)) {
                    System.out.println("Unknown command: " + words[0]);
                } else if (!plugin.onCommand(System.out::println, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                    System.out.println(String.valueOf(command.get("usage")).replace("<command>", words[0]));
                }
            }
        }
        return null;
    }

    private CraftWorld world(String name) {
        return worlds.computeIfAbsent(name, CraftWorld::new);
    }

    private static void give(Player player, String item) {
        ItemStack stack = new ItemStack(Material.valueOf(item.toUpperCase(Locale.ROOT)));
        player.getInventory().setItem(player.getInventory().getHeldItemSlot(), stack.asBukkitCopy());
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }
}
