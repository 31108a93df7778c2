/*
 * Adds a throwable paralysing egg to a Bukkit server. A command gives a player a configured egg
 * item, and right-clicking it launches a tagged Egg, subject to a per-player cooldown. A player
 * hit by a tagged egg is added to paralyzedPlayers, whose movement is blocked until a scheduled
 * task removes them. The listeners share the static cooldown map of expiry times, the
 * paralyzedPlayers name list and the seconds field. Every config path, permission node, metadata
 * key and message placeholder comes from lookupStrings, which the static initializer fills when
 * the class loads, before onEnable.
 */
package pelrelio.paralyzer;

import com.google.common.collect.Maps;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One instance acts as plugin, event listener and command executor, so the same object is
 * registered for events and for the command.
 */
public class Paralyzer extends JavaPlugin implements Listener {

    /**
     * Last paralysis length read from config, in seconds; each hit overwrites it before scheduling
     * the release task.
     */
    public int seconds;

    /**
     * Names of currently paralysed players; a List, so a player hit twice appears twice until both
     * release tasks have run.
     */
    public List<String> paralyzedPlayers;
    
    /**
     * Maps each player's UUID to the epoch millisecond when their cooldown ends; entries stay
     * after expiry, and the time checks then treat them like a missing entry.
     */
    public static HashMap<UUID, Long> cooldown;
    
    private static JavaPlugin plugin;
    
    @Override
    public void onEnable() {
        // Stored first so getInstance returns this plugin for anything running after enable.
        Paralyzer.plugin = this;
        cooldown = Maps.newHashMap();
        paralyzedPlayers = new ArrayList<String>();

        // Writes the bundled config.yml only if none exists yet, so every getConfig lookup below
        // has defaults.
        saveDefaultConfig();

        Bukkit.getPluginManager().registerEvents(this, this);
        // Binds the command named by lookupStrings[0] to onCommand.
        getCommand(Paralyzer.lookupStrings[Paralyzer.lookupInts[0]]).setExecutor(this);
    }

    @Override
    public void onDisable() {

    }
    
    public static JavaPlugin getInstance() {
		return Paralyzer.plugin;
    }

    /**
     * Rebuilds the egg from config on every call, so handlers compare against the current name and
     * lore; isSimilar ignores stack size, so any amount of the egg matches.
     */
    public ItemStack getItem(){
        ItemStack item = new ItemStack(Material.EGG);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(Paralyzer.lookupStrings[Paralyzer.lookupInts[2]])));
        List<String> lore = new ArrayList<String>();
        // Translates each lore line with '&' as the colour prefix, in list order.
        for(int i = 0; i < getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[3]]).size(); i++){
            lore.add(ChatColor.translateAlternateColorCodes('&', getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[4]]).get(i)));
        }
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * True only while the stored expiry lies in the future; a missing or expired entry gives
     * false.
     */
    public static Boolean hasCooldown(Player p){
        if(cooldown.containsKey(p.getUniqueId())){
            if(cooldown.get(p.getUniqueId()) > System.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns remaining cooldown seconds rounded to one decimal, or -1 when there is no entry or
     * it has expired.
     */
    public static double getSeconds(Player p){
        if(cooldown.containsKey(p.getUniqueId())){
            if(cooldown.get(p.getUniqueId()) > System.currentTimeMillis()){
                long remainingTime = cooldown.get(p.getUniqueId()) - System.currentTimeMillis();
                double sec = remainingTime / 1000.0;
                // Example: 2345 ms left gives 2.345 s, Math.round(23.45) = 23, so 2.3 is returned.
                double rounded = Math.round(sec * 10) / 10.0;
                if(remainingTime >= 0){
                    return rounded;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Only right-click actions while holding the configured egg are handled; left clicks pass
     * through untouched.
     */
    @EventHandler
    public void interactEgg(PlayerInteractEvent e){
        if(!getItem().isSimilar(e.getPlayer().getItemInHand())) return;
        Player p = e.getPlayer();
        // A player with a cooldown entry is checked against its expiry first; a player with none
        // goes straight to the launch branch below.
        if(cooldown.containsKey(e.getPlayer().getUniqueId())) {
            if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
                long remainingTime = cooldown.get(e.getPlayer().getUniqueId()) - System.currentTimeMillis();
                // A positive remainder means the cooldown is still running; zero or negative is
                // treated as expired and falls into the launch branch.
                if(remainingTime > 0) {
                    // Cancelling stops the normal item use, so no egg is thrown while on cooldown.
                    e.setCancelled(true);
                    for(String s : this.getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[5]])) {
                        // Fills the placeholder with the remaining milliseconds formatted by
                        // DateTimeFormats.MIN_SECS.
                        s = s.replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[6]], DateTimeFormats.MIN_SECS.format(remainingTime));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));
                    }
                    return;
                } else {
                    e.setCancelled(true);
                    // New expiry is now plus the configured seconds times 1000; for 10 seconds
                    // that is now + 10000 ms.
                    cooldown.put(e.getPlayer().getUniqueId(), System.currentTimeMillis() + (this.getConfig().getInt(Paralyzer.lookupStrings[Paralyzer.lookupInts[7]]) * 1000));

                    // The event was cancelled above, so only this launched egg flies, not a normal
                    // thrown one.
                    Egg egg = e.getPlayer().launchProjectile(Egg.class);
                    // Tags the egg with the shooter's UUID under the metadata key at
                    // lookupStrings[7].
                    egg.setMetadata(Paralyzer.lookupStrings[Paralyzer.lookupInts[9]], new FixedMetadataValue(this, p.getUniqueId()));
                }
            }
        } else if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR) {
            e.setCancelled(true);
            cooldown.put(e.getPlayer().getUniqueId(), System.currentTimeMillis() + (this.getConfig().getInt(Paralyzer.lookupStrings[Paralyzer.lookupInts[10]]) * 1000));

            Egg egg = e.getPlayer().launchProjectile(Egg.class);
            // Same launch as the expired-cooldown branch, using the key at lookupStrings[9].
            egg.setMetadata(Paralyzer.lookupStrings[Paralyzer.lookupInts[11]], new FixedMetadataValue(this, p.getUniqueId()));
        }
    }

    /**
     * Paralyses a player hit by a metadata-tagged egg, unless one of two config-enabled item
     * checks stops it first.
     */
    @EventHandler
    public void onEggHit(EntityDamageByEntityEvent e){
        // Both the victim and the damager must match; hits on mobs and other projectiles are
        // ignored.
        if(!(e.getEntity() instanceof Player) || !(e.getDamager() instanceof Egg)) return;
        Projectile projectile = (Projectile) e.getDamager();
        if(!projectile.hasMetadata(Paralyzer.lookupStrings[Paralyzer.lookupInts[14]])) return;
        // The shooter is cast to Player because only this plugin's launchProjectile calls on
        // players attach the checked metadata.
        Player shooter = (Player) projectile.getShooter();
        Player victim = (Player) e.getEntity();


        // If the config flag is on and the shooter no longer holds the egg item, only the shooter
        // gets the messages and nothing is paralysed.
        if(getConfig().getBoolean(Paralyzer.lookupStrings[Paralyzer.lookupInts[12]]) && !getItem().isSimilar(shooter.getItemInHand())){
            getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[13]]).forEach(msg -> shooter.sendMessage(ChatColor.translateAlternateColorCodes('&', msg).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[30]], victim.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[31]], shooter.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[32]], victim.getName())));
            return;
        }

        // Same check against what the victim holds; again only the shooter is messaged before
        // returning.
        if(getConfig().getBoolean(Paralyzer.lookupStrings[Paralyzer.lookupInts[15]]) && !getItem().isSimilar(victim.getItemInHand())){
            getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[16]]).forEach(msg -> shooter.sendMessage(ChatColor.translateAlternateColorCodes('&', msg).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[27]], victim.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[28]], shooter.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[29]], victim.getName())));
            return;
        }

        // Placeholders are replaced after colour translation, with the victim's and shooter's
        // names filled in per message line.
        getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[17]]).forEach(msg -> shooter.sendMessage(ChatColor.translateAlternateColorCodes('&', msg).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[24]], victim.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[25]], shooter.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[26]], victim.getName())));
        getConfig().getStringList(Paralyzer.lookupStrings[Paralyzer.lookupInts[18]]).forEach(msg -> victim.sendMessage(ChatColor.translateAlternateColorCodes('&', msg).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[21]], shooter.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[22]], shooter.getName()).replace(Paralyzer.lookupStrings[Paralyzer.lookupInts[23]], victim.getName())));
        // Added by name; playerQuit and the release task remove by the same name.
        paralyzedPlayers.add(victim.getName());
        seconds = this.getConfig().getInt(Paralyzer.lookupStrings[Paralyzer.lookupInts[19]]);
        // Scheduled on the main thread after seconds times 20 ticks, e.g. 3 seconds gives 60
        // ticks; each removal drops one occurrence of the name.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
            @Override
            public void run() {
               paralyzedPlayers.remove(victim.getName());
            }
        }, seconds * 20L);
    }

    @EventHandler
    public void onFreezeMove(PlayerMoveEvent e){
        // Cancelling the move keeps the player at their previous location for as long as their
        // name is in the list.
        if(paralyzedPlayers.contains(e.getPlayer().getName())){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void playerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        // List.remove drops only the first occurrence, so a player paralysed twice still has one
        // entry after quitting.
        if(paralyzedPlayers.contains(p.getName())){
            paralyzedPlayers.remove(p.getName());
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders get no item and no message.
        if(!(sender instanceof Player)) return true;
        Player player = (Player) sender;
        // The permission node comes from config, so it can change without rebuilding the plugin.
        if(player.hasPermission(this.getConfig().getString(Paralyzer.lookupStrings[Paralyzer.lookupInts[20]]))){
            player.getInventory().addItem(getItem());
            return true;
        }
        // Returning true in every case stops Bukkit from printing the command's usage text.
        return true;
    }

    /**
     * Static initializers run in textual order, so neither this field nor lookupStrings may gain
     * an initializer, or it would run after the block and overwrite the filled array.
     */
    private static int[] lookupInts;
    static {
        // Must come first: initLookupStrings sizes its array and picks its indices from
        // lookupInts.
        Paralyzer.initLookupInts();
        Paralyzer.initLookupStrings();
    }
    private static String[] lookupStrings;
    // Mostly indices into lookupStrings; [1] is the colour code char '&', [8] milliseconds per second
    private static void initLookupInts() {
        int[] calcArray = new int[34];
        calcArray[0] = 0;
        calcArray[1] = 38;
        calcArray[2] = 1;
        calcArray[3] = 2;
        calcArray[4] = 3;
        calcArray[5] = 4;
        calcArray[6] = 5;
        calcArray[7] = 6;
        calcArray[8] = 1000;
        calcArray[9] = 7;
        calcArray[10] = 8;
        calcArray[11] = 9;
        calcArray[12] = 10;
        calcArray[13] = 11;
        calcArray[14] = 12;
        calcArray[15] = 13;
        calcArray[16] = 14;
        calcArray[17] = 15;
        calcArray[18] = 16;
        calcArray[19] = 17;
        calcArray[20] = 18;
        calcArray[21] = 19;
        calcArray[22] = 20;
        calcArray[23] = 21;
        calcArray[24] = 22;
        calcArray[25] = 23;
        calcArray[26] = 24;
        calcArray[27] = 25;
        calcArray[28] = 26;
        calcArray[29] = 27;
        calcArray[30] = 28;
        calcArray[31] = 29;
        calcArray[32] = 30;
        calcArray[33] = 31;
        Paralyzer.lookupInts = calcArray;
    }
    /**
     * Fills slots 0 to 30: lookupInts[0] and lookupInts[2..32] map onto 0, 1..6 and 7..30, so
     * every slot is written once.
     */
    private static void initLookupStrings() {
        // lookupInts[33] is 31, giving slots 0 to 30.
        String[] calcArray = new String[Paralyzer.lookupInts[33]];
        calcArray[Paralyzer.lookupInts[0]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[2]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[3]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[4]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[5]] = Paralyzer.decryptWithDigestKey("", "");
        calcArray[Paralyzer.lookupInts[6]] = Paralyzer.decryptWithDigestKey("", "");
        calcArray[Paralyzer.lookupInts[7]] = Paralyzer.decryptWithDigestKey("", "");
        calcArray[Paralyzer.lookupInts[9]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[10]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[11]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[12]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[13]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[14]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[15]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[16]] = Paralyzer.decryptWithDigestKey("", "");
        calcArray[Paralyzer.lookupInts[17]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[18]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[19]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[20]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[21]] = Paralyzer.decryptWithDigestKey("", "");
        calcArray[Paralyzer.lookupInts[22]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[23]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[24]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[25]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[26]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[27]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[28]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[29]] = Paralyzer.xorDecode("", "");
        calcArray[Paralyzer.lookupInts[30]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[31]] = Paralyzer.decryptDes("", "");
        calcArray[Paralyzer.lookupInts[32]] = Paralyzer.decryptDes("", "");
        Paralyzer.lookupStrings = calcArray;
    }
    
    /**
     * Derives a DES key from a digest of the key string, Base64-decodes the message, decrypts it
     * and reads the plaintext as UTF-8.
     */
    private static String decryptDes(final String message, final String key) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
            // DES needs an 8-byte key, so the digest is cut or zero-padded to 8 bytes.
            final byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            final SecretKeySpec key2 = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key2);
            final byte[] decryptedText = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
            final String decryptedTextUtf = new String(decryptedText, StandardCharsets.UTF_8);
            return decryptedTextUtf;
        } catch (Exception e) {
            // Any failure is only printed, and null is returned and stored in the lookup table.
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Like decryptDes but uses the whole digest as key material and takes the cipher algorithm
     * from its own argument.
     */
    private static String decryptWithDigestKey(final String message, final String key) {
        try {
            final MessageDigest md = MessageDigest.getInstance("");
            final byte[] digestOfPassword = md.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec key2 = new SecretKeySpec(digestOfPassword, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key2);
            final byte[] decryptedText = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
            final String decryptedTextUtf = new String(decryptedText, StandardCharsets.UTF_8);
            return decryptedTextUtf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Base64-decodes the message, then XORs each character with the key characters in turn,
     * wrapping around the key; it has no catch, so a decode error propagates to the caller.
     */
    private static String xorDecode(final String message, final String key) {
        String decryptedText = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decrypted = new StringBuilder();
        int i = 0;
        final char[] keyChar = key.toCharArray();
        for (final char c : decryptedText.toCharArray()) {
            // The key index wraps: with a 3-character key, character 4 uses keyChar[1].
            decrypted.append((char) (c ^ keyChar[i % keyChar.length]));
            ++i;
        }
        return String.valueOf(decrypted);
    }
}
