/*
 * Checks the Paralyzer plug-in by loading it once through the stub plugin manager into a temporary
 * plugins folder, then firing move and quit events and reading its cooldown map directly. All
 * tests share that one plug-in, its paralyzedPlayers set and the static cooldown map, so each test
 * uses its own player names and none relies on run order.
 */
package pelrelio.paralyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParalyzerTest {

    @TempDir
    static File pluginsFolder;

    static Paralyzer paralyzer;

    @BeforeAll
    static void load() throws Exception {
        // The stub manager calls onEnable before returning, so the plug-in's setup has run before
        // any test.
        paralyzer = (Paralyzer) Bukkit.getPluginManager().loadPlugin(pluginsFolder);
    }

    static boolean moveCancelled(Player player) {
        PlayerMoveEvent move = new PlayerMoveEvent(player);
        Bukkit.getPluginManager().callEvent(move);
        return move.isCancelled();
    }

    @Test
    void startEnablesThePlugInWithItsConfigAndListeners() {
        assertSame(paralyzer, Paralyzer.getInstance());
        assertTrue(new File(pluginsFolder, "Paralyzer/config.yml").isFile());
        paralyzer.paralyzedPlayers.add("dave");
        assertTrue(moveCancelled(new Player("dave", Set.of())));
    }

    @Test
    void frozenPlayerCannotMoveUntilHeQuits() {
        Player alice = new Player("alice", Set.of());
        paralyzer.paralyzedPlayers.add("alice");
        assertTrue(moveCancelled(alice));
        assertFalse(moveCancelled(new Player("bob", Set.of())));
        // Quitting must drop alice from the paralyzed set, so her next move goes through.
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(alice));
        assertFalse(moveCancelled(alice));
    }

    @Test
    void cooldownQueriesCountOnlyACooldownThatRuns() {
        Player running = new Player("erin", Set.of());
        Player passed = new Player("frank", Set.of());
        Player none = new Player("grace", Set.of());
        // 5040 ms leaves slack for the few milliseconds that pass before the query, while 5.0 is
        // still expected.
        Paralyzer.cooldown.put(running.getUniqueId(), System.currentTimeMillis() + 5040);
        Paralyzer.cooldown.put(passed.getUniqueId(), System.currentTimeMillis() - 1000);
        assertTrue(Paralyzer.hasCooldown(running));
        assertEquals(5.0, Paralyzer.getSeconds(running));
        assertFalse(Paralyzer.hasCooldown(passed));
        assertEquals(-1, Paralyzer.getSeconds(passed));
        assertFalse(Paralyzer.hasCooldown(none));
        assertEquals(-1, Paralyzer.getSeconds(none));
    }

    @Test
    void minSecsFormatsASpanAsMinutesAndSeconds() {
        // 75000 ms is 75 s, which reads as 1 minute 15 seconds.
        assertEquals("00:05", DateTimeFormats.MIN_SECS.format(5000L));
        assertEquals("01:15", DateTimeFormats.MIN_SECS.format(75000L));
    }
}
