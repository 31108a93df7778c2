// Stand-in for the server and its console: loads the plug-in, then plays the actions typed on standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class ServerConsole {

    private static final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = Bukkit.getPluginManager().loadPlugin(new File("plugins"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("stop")) {
            try {
                act(plugin, line.trim().split("\\s+"));
            } catch (RuntimeException | InterruptedException e) {
                System.out.println("Cannot do '" + line + "': " + e);
            }
        }
        plugin.onDisable();
    }

    private static void act(JavaPlugin plugin, String[] words) throws InterruptedException {
        switch (words[0]) {
            case "join" -> players.put(words[1], new Player(words[1], Set.of(Arrays.copyOfRange(words, 2, words.length))));
            case "click" -> call(new PlayerInteractEvent(player(words[1]), Action.valueOf(words[2])));
            case "hit" -> {
                Player shooter = player(words[1]);
                call(new EntityDamageByEntityEvent(shooter.launched != null ? shooter.launched : shooter.launchProjectile(Egg.class), player(words[2])));
            }
            case "move" -> call(new PlayerMoveEvent(player(words[1])));
            case "quit" -> {
                call(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
            }
            case "wait" -> {
                for (int tick = 0; tick < Integer.parseInt(words[1]); tick++) {
                    Thread.sleep(50);
                    Bukkit.getScheduler().tick();
                }
            }
            default -> {
                int at = words[0].startsWith("/") ? 0 : 1;
                if (words.length <= at || !words[at].startsWith("/")) {
                    throw new IllegalArgumentException("unknown action");
                }
                // An empty sender, where a server's console can receive messages and passes
                // permission checks.
                CommandSender sender = at == 0 ? new CommandSender() { } : player(words[0]);
                String label = words[at].substring(1);
                Command command = plugin.getCommand(label);
                if (command == null) {
                    System.out.println("Unknown command");
                } else {
                    command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
                }
            }
        }
    }

    private static Player player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException("no player " + name);
        }
        return players.get(name);
    }

    private static void call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        if (event instanceof Cancellable cancellable) {
            System.out.println(event.getClass().getSimpleName() + (cancellable.isCancelled() ? " cancelled" : " not cancelled"));
        }
    }
}
