/*
 * Tests drive the plugin end to end through the Console server. Each test writes a config.yml into
 * a fresh temporary folder, starts a Console that loads the plugin via plugin.yml, and has Steve
 * join with a debug stick beside oak stairs at world 0 0 0. Clicks are console click lines that
 * fire a PlayerInteractEvent. Results are read from Steve's action bar text, the block state at
 * the origin, the held item and whether the event was cancelled. The helpers share the fields dir,
 * console, steve and event, so start must run before any other helper.
 */
package com.zenvanex.debugstick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Console;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plugin jar's classes on the stand-in server, which loads them through plugin.yml. */
class DebugstickTest {

    /**
     * Appended by writeConfig to any config without its own messages key, so each outcome shows as
     * a short known text; a set, for example, reads facing=south.
     */
    static final String MESSAGES = """
            messages: {selected: "selected {property}", selected_old: "only {old_property}", set: "{property}={value}",
              blacklisted: "{block} blacklisted in {world}", player_blacklisted: "player blacklisted", no-properties: "nothing on {block}"}
            """;

    /**
     * JUnit gives each test a fresh folder, and start makes a new subfolder in it on every call,
     * so a test that starts twice begins the second server with no config left from the first.
     */
    @TempDir
    Path tempDir;
    Path dir;
    Console console;
    Player steve;
    /**
     * The latest click event, kept so tests can check whether the plugin cancelled it.
     */
    PlayerInteractEvent event;

    /** Starts the server with this config.yml (none when null): Steve holds a debug stick, oak stairs stand at world 0 0 0. */
    void start(String config) throws Exception {
        dir = Files.createTempDirectory(tempDir, "server");
        if (config != null) writeConfig(config);
        // A new Console replaces the global plugin manager and scheduler, so listeners and tasks
        // from an earlier start get no more events or ticks.
        console = new Console(dir, getClass().getClassLoader());
        console.run("join Steve");
        // The stairs start as facing=north, half=bottom, shape=straight, waterlogged=false, in
        // that property order.
        console.run("setblock world 0 0 0 oak_stairs");
        steve = console.players.get("Steve");
    }

    Path configFile() {
        return dir.resolve("plugins/DebugStick/config.yml");
    }

    void writeConfig(String config) throws Exception {
        Files.createDirectories(configFile().getParent());
        // A config that defines messages keeps only its own, so the key appears once and any text
        // it leaves out stays missing.
        Files.writeString(configFile(), config.contains("messages:") ? config : config + "\n" + MESSAGES);
    }

    void reload(String config) throws Exception {
        writeConfig(config);
        // Goes through Console's command branch: plugin.yml must list debugstick, and onCommand
        // gets the single argument reload.
        console.run("debugstick reload");
    }

    /** Clicks the stairs; action is left or right, maybe followed by sneak or offhand. */
    String click(String action) throws Exception {
        return clickAt(action, "world 0 0 0");
    }

    /** Clicks after the 100 ms cooldown and returns the action bar text it gave, or null. */
    String clickAt(String action, String where) throws Exception {
        String[] words = action.split(" ");
        // Each console tick sleeps 50 ms, so two ticks clear the cooldown since the previous click
        // and also run any tasks that fall due.
        console.run("wait 2");
        // Cleared first, so a click that sends no action bar returns null instead of an earlier
        // text.
        steve.actionBar = null;
        // Builds a line such as click Steve left world 0 0 0 sneak; Console looks for sneak and
        // offhand anywhere in it.
        event = console.run("click Steve " + words[0] + " " + where + (words.length > 1 ? " " + words[1] : ""));
        return steve.actionBar;
    }

    void assertStairs(String value) {
        // The state prints as minecraft:oak_stairs[facing=north,half=bottom,...], so one
        // property=value substring checks one property.
        String state = console.worlds.get("world").getHandle().getBlockState(new BlockPos(0, 0, 0)).toString();
        assertTrue(state.contains(value), state);
    }

    ItemStack held() {
        // Reads slot 0 whatever slot is held, so tests can still inspect the stick after moving to
        // slot 1.
        return steve.getInventory().getItem(0);
    }

    @Nested
    class Jobs {
        /**
         * The first start has no config, so the written file must equal the bundled config.yml,
         * whose texts give the capitalised message. The second start must keep the given file,
         * with MESSAGES appended, hence startsWith.
         */
        @Test
        void startWritesTheDefaultConfigOnlyWhenAbsentAndRegistersTheListener() throws Exception {
            start(null);
            try (var defaults = getClass().getResourceAsStream("/config.yml")) {
                assertEquals(new String(defaults.readAllBytes()), Files.readString(configFile()));
            }
            assertEquals("Selected half (bottom)", click("left"));
            start("global-setting: {half: []}");
            assertTrue(Files.readString(configFile()).startsWith("global-setting: {half: []}"));
            // With half removed, the left click moves from facing, the first property, straight to
            // shape.
            assertEquals("selected shape", click("left"));
        }

        @Test
        void leftClickSelectsTheNextPropertyAndWritesTheItemBackFourTicksLater() throws Exception {
            start("");
            assertEquals("selected half", click("left"));
            ItemStack clicked = held();
            assertEquals("debug_stick {oak_stairs=half}", clicked.toString());
            // Three ticks after the click the held stack is still the very object the click left;
            // the two ticks waited before the click do not count.
            console.run("wait 3");
            assertSame(clicked, held());
            console.run("wait 1");
            assertNotSame(clicked, held());
            assertEquals("debug_stick {oak_stairs=half}", held().toString());
            // Sneaking steps backwards, from half to facing.
            assertEquals("selected facing", click("left sneak"));
            console.run("slot Steve 1");
            console.run("give Steve stick");
            console.run("slot Steve 0");
            // Selects half again, then the held slot moves to slot 1 before four ticks pass; the
            // write-back must still land in slot 0 and leave the stick in slot 1 alone.
            click("left");
            console.run("slot Steve 1");
            console.run("wait 4");
            assertEquals("stick", steve.getInventory().getItem(1).toString());
            assertEquals("debug_stick {oak_stairs=half}", held().toString());
            console.run("slot Steve 0");
            // Swap moves the debug stick to the off hand, and give fills the main hand with a
            // stick. The off-hand click steps its stored half on to shape and is written back to
            // the off hand.
            console.run("swap Steve");
            console.run("give Steve stick");
            assertEquals("selected shape", click("left offhand"));
            console.run("wait 4");
            assertEquals("debug_stick {oak_stairs=shape}", steve.getInventory().getItemInOffHand().toString());
            assertEquals("stick", held().toString());
        }

        /**
         * With nothing selected, right click steps facing through north, south, west, east, and
         * sneaking steps back.
         */
        @Test
        void rightClickCyclesTheSelectedValue() throws Exception {
            start("");
            assertEquals("facing=south", click("right"));
            assertStairs("facing=south");
            assertEquals("facing=north", click("right sneak"));
            assertStairs("facing=north");
        }

        @Test
        void propertyRulesPickTheAllowedPropertiesAndValues() throws Exception {
            start("""
                    global-block-setting:
                      minecraft:oak_stairs: {facing: [west, east]}
                      "*-slab": {half: [], facing: [north]}
                    global-setting: {shape: [], waterlogged: []}
                    per-world: {world: {setting: {type: []}}}
                    """);
            assertEquals("only facing", click("left"));
            assertEquals("facing=west", click("right"));
            console.run("setblock world 1 0 0 oak_slab");
            assertEquals("nothing on minecraft:oak_slab", clickAt("right", "world 1 0 0"));
        }

        /**
         * The stairs are blacklisted everywhere and the slab only in nether. The stairs click is
         * cancelled and facing stays north, while the slab in world still steps from bottom to
         * double.
         */
        @Test
        void blacklistedBlocksAreLeftUnchangedAndTheClickCancelled() throws Exception {
            start("global-block-black-list: [minecraft:oak_stairs]\nper-world: {nether: {block-black-list: [minecraft:oak_slab]}}");
            assertEquals("minecraft:oak_stairs blacklisted in world", click("right"));
            assertTrue(event.isCancelled());
            assertStairs("facing=north");
            console.run("setblock nether 0 0 0 oak_slab");
            console.run("setblock world 1 0 0 oak_slab");
            assertEquals("minecraft:oak_slab blacklisted in nether", clickAt("right", "nether 0 0 0"));
            assertEquals("type=double", clickAt("right", "world 1 0 0"));
        }

        @Test
        void blacklistedPlayersChangeNothing() throws Exception {
            start("global-player-black-list: {player: [Steve]}");
            assertEquals("player blacklisted", click("right"));
            assertStairs("facing=north");
        }

        @Test
        void bypassOverridesBlacklistsAndPropertyRules() throws Exception {
            start("""
                    global-block-black-list: [minecraft:oak_stairs]
                    global-player-black-list: {player: [Steve]}
                    global-setting: {facing: [east], half: []}
                    global-player-bypass: {tag: [builder]}
                    """);
            console.run("tag Steve add builder");
            assertEquals("facing=south", click("right"));
            assertEquals("selected half", click("left"));
        }

        @Test
        void clicksWithinTheCooldownAreIgnoredUntilThePlayerQuits() throws Exception {
            start("");
            console.run("click Steve right world 0 0 0");
            assertTrue(console.run("click Steve right world 0 0 0").isCancelled());
            assertStairs("facing=south");
            console.run("quit Steve");
            console.run("join Steve");
            console.run("click Steve right world 0 0 0");
            assertStairs("facing=west");
        }

        @Test
        void reloadAppliesTheEditedConfigToTheNextClick() throws Exception {
            start("");
            reload("global-player-black-list: {player: [Steve]}");
            assertEquals("player blacklisted", click("right"));
        }

        @Test
        void messagesAreMiniMessageWithPlaceholdersAndNothingWhenMissingOrBlank() throws Exception {
            start("messages: {set: \"<red>{property}</red> is <b>{value}</b> on {block}\", selected: \" \"}");
            assertEquals("facing is south on minecraft:oak_stairs", click("right"));
            assertNull(click("left"));
            console.run("setblock world 1 0 0 stone");
            assertNull(clickAt("right", "world 1 0 0"));
        }
    }

    @Nested
    class PropertyManagerRules {
        @Test
        void levelsFollowThePriorityOrderAndAnEmptyListStopsLowerOnes() throws Exception {
            start("""
                    priority-order-blocks: [setting_global, block_global]
                    global-block-setting: {minecraft:oak_stairs: {facing: [south], shape: []}}
                    global-setting: {facing: [east], shape: [straight, inner_left], half: []}
                    """);
            assertEquals("facing=east", click("right"));
            assertEquals("selected shape", click("left"));
        }

        @Test
        void perWorldRulesLeaveOtherWorldsAlone() throws Exception {
            start("per-world: {nether: {block-setting: {minecraft:oak_stairs: {facing: []}}, setting: {half: []}}}");
            console.run("setblock nether 0 0 0 oak_stairs");
            assertEquals("shape=inner_left", clickAt("right", "nether 0 0 0"));
            assertEquals("facing=south", click("right"));
            assertEquals("selected half", click("left"));
        }
    }

    @Nested
    class BypassManagerRules {
        @Test
        void blacklistMatchesTheUuidButBypassOnlyTheName() throws Exception {
            start("");
            String uuid = steve.getUniqueId().toString();
            reload("global-player-black-list: {player: [" + uuid + "]}\nglobal-player-bypass: {player: [" + uuid + "]}");
            assertEquals("player blacklisted", click("right"));
            reload("global-player-black-list: {player: [" + uuid + "]}\nglobal-player-bypass: {player: [Steve]}");
            assertEquals("facing=south", click("right"));
        }

        @Test
        void perWorldPlayerSetsApplyOnlyInTheirWorld() throws Exception {
            start("""
                    global-block-black-list: [minecraft:oak_slab]
                    per-world: {nether: {player-black-list: {player: [Steve]}}, end: {player-bypass: {player: [Steve]}}}
                    """);
            console.run("setblock nether 0 0 0 oak_slab");
            console.run("setblock end 0 0 0 oak_slab");
            console.run("setblock world 1 0 0 oak_slab");
            assertEquals("player blacklisted", clickAt("right", "nether 0 0 0"));
            assertEquals("type=double", clickAt("right", "end 0 0 0"));
            assertEquals("minecraft:oak_slab blacklisted in world", clickAt("right", "world 1 0 0"));
        }

        @Test
        void teamBypassNeedsThePlayerInTheTeam() throws Exception {
            start("global-block-black-list: [minecraft:oak_stairs]\nglobal-player-bypass: {team: [builders]}");
            console.run("team join builders Alex");
            assertEquals("minecraft:oak_stairs blacklisted in world", click("right"));
            reload("global-block-black-list: [minecraft:oak_stairs]\nglobal-player-bypass: {team: ['*']}");
            assertEquals("minecraft:oak_stairs blacklisted in world", click("right"));
            console.run("team join builders Steve");
            assertEquals("facing=south", click("right"));
            reload("global-block-black-list: [minecraft:oak_stairs]\nglobal-player-bypass: {team: [builders]}");
            assertEquals("facing=west", click("right"));
        }
    }

    @Nested
    class ConfigManagerRules {
        @Test
        void gamemodeNamesAreUpperCasedAndUnknownOnesDropped() throws Exception {
            start("global-player-black-list: {gamemode: [flying, creative]}");
            assertEquals("facing=south", click("right"));
            console.run("gamemode creative Steve");
            assertEquals("player blacklisted", click("right"));
        }

        @Test
        void sectionsMissingAfterAReloadLeaveNothingStale() throws Exception {
            start("""
                    global-player-bypass: {player: [Steve]}
                    per-world: {world: {player-black-list: {player: [Steve]}}}
                    """);
            reload("global-block-black-list: [minecraft:oak_stairs]\nper-world: {world: {}}");
            assertEquals("minecraft:oak_stairs blacklisted in world", click("right"));
            reload("");
            assertEquals("facing=south", click("right"));
        }
    }

    @Nested
    class DebugstickListenRules {
        @Test
        void selectionAndValuesWrapAroundBothWays() throws Exception {
            start("");
            assertEquals("selected waterlogged", click("left sneak"));
            assertEquals("selected facing", click("left"));
            assertEquals("facing=east", click("right sneak"));
            assertEquals("facing=north", click("right"));
        }

        @Test
        void aValueOutsideTheAllowedListJumpsToTheLastWhenSneaking() throws Exception {
            start("global-setting: {facing: [south, west]}");
            assertEquals("facing=west", click("right sneak"));
        }

        @Test
        void aStoredSelectionNoLongerAllowedFallsBackToTheFirstProperty() throws Exception {
            start("");
            assertEquals("selected half", click("left"));
            reload("global-setting: {half: []}");
            assertEquals("facing=south", click("right"));
        }

        @Test
        void allowedValuesMatchingNoneLeaveTheBlockUnchanged() throws Exception {
            start("global-setting: {facing: [up]}");
            click("right");
            assertStairs("facing=north");
        }

        @Test
        void otherItemsAndClicksOnNoBlockAreLeftAlone() throws Exception {
            start("");
            Bukkit.getPluginManager().callEvent(event = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, held(), null, EquipmentSlot.HAND));
            assertFalse(event.isCancelled());
            console.run("give Steve stick");
            assertNull(click("right"));
            assertFalse(event.isCancelled());
            assertStairs("facing=north");
        }
    }
}
