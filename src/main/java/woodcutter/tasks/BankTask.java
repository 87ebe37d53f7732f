/*
 * Runs the banking step of a woodcutting task loop. run checks the plugin config and active flag,
 * then does at most one game action per call (close the bank, open it, walk toward it, use a
 * nearby object, withdraw one item, or deposit) and returns. Its log text, action names and
 * item-name filters come from a static messages table that the static initializer fills once by
 * decoding fixed payloads with xorDecode, decryptDes or decryptCipher. Every index and small
 * number comes from intConstants, so initIntConstants must run before anything reads it.
 */
package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

@TaskDesc(name = "Banking", priority = 100)
public class BankTask extends Task {
    /**
     * Filled by initIntConstants. Entry 0 evaluates to 0, entries 1 to 3 to 1 to 3, and entry 13
     * to 11, the size of messages.
     */
    private static int[] intConstants;
    /**
     * Decoded strings, reached only through intConstants indices. A slot holds null when its
     * decoder caught an exception.
     */
    private static String[] messages;

    private final SquireWoodcutterConfig config;
    
    private final SquireWoodcutterPlugin plugin;
    
    // Decrypts a Base64 payload with a DES key derived from the hashed key string
    private static String decryptDes(String data, String key) {
        try {
            // Arrays.copyOf cuts the digest to intConstants[10], which is 8 bytes, the key length
            // DES takes, or pads it with zeros if the digest is shorter.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    // Decodes a Base64 string and XORs each char with the repeating key
    private static String xorDecode(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 before the XOR, so the key is applied per char, not
        // per byte.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;
        int i = intConstants[0];
        while (isLess(i, length)) {
            char c = chars[i];
            // The modulo makes a short key repeat. With a 3-char key, text char 3 uses key char 0
            // (3 % 3).
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (((0x23 ^ 0x7C) & ~(0xC7 ^ 0x98)) >= " ".length())
                return null;
        }
        return String.valueOf(sb);
    }
    
    @Inject
    public BankTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }
    
    static {
        initIntConstants();
        initMessages();
    }
    
    private static void initIntConstants() {
        intConstants = new int[14];
        intConstants[0] = (2 ^ 0x1A) & ~(0x56 ^ 0x4E);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = -(~0x3890 & 0x78D3) & (~0 & 0x58FE);
        intConstants[5] = 0x51 ^ 0x55;
        intConstants[6] = 0x11 ^ 0x14;
        intConstants[7] = ~0x2102 & 0x39BF;
        intConstants[8] = 0x3C ^ 0x59 ^ (0xE ^ 0x6D);
        intConstants[9] = 0x9A ^ 0x9D;
        intConstants[10] = 0x48 ^ 0x1A ^ (0x2F ^ 0x75);
        intConstants[11] = 0x4F ^ 0x73 ^ (0x4D ^ 0x78);
        intConstants[12] = 0x60 ^ 0x6A;
        intConstants[13] = 167 + 114 - 170 + 69 ^ 102 + 189 - 274 + 174;
    }
    
    /**
     * Each path returns right after its action. It returns true after acting and false when
     * banking is off, cutLogs is on, the plugin is inactive with the bank closed, or no redwood
     * exit object is found.
     */
    public boolean run() {
        if (config.bank() && !config.cutLogs()) {
            // When inactive, the only work left is closing an open bank.
            if (!plugin.getActive()) {
                if (Bank.isOpen()) {
                    Bank.close();
                    return (intConstants[1] != 0);
                }
                return (intConstants[0] != 0);
            }
            // An empty inventory clears the active flag, so the next call goes through the branch
            // above and closes the bank.
            if (Inventory.isEmpty()) {
                plugin.setActive((intConstants[0] != 0));
                return (intConstants[1] != 0);
            }
            if (!Bank.isOpen()) {
                // If Bank.open reports false, the code falls through to moving toward a bank.
                if (Bank.open())
                    return (intConstants[1] != 0);
                BankLocation location;
                // With fastTickChop the target is pinned to the Fossil Island camp instead of the
                // nearest bank.
                if (config.fastTickChop()) {
                    location = BankLocation.FOSSIL_ISLAND_CAMP;
                } else {
                    location = BankLocation.getNearest();
                }
                // On redwood with a plane other than 0, the computed location is not walked to.
                // The code instead uses the nearest object offering action messages[10] with
                // action messages[0], or logs and returns false if there is none.
                if (config.tree() == WoodcutTree.REDWOOD &&
                  Static.getClient().getPlane() != 0) {
                    TileObject nearest = TileObjects.getNearest(object -> {
                        String[] actions = new String[intConstants[1]];
                        actions[intConstants[0]] = messages[intConstants[12]];
                        return object.hasAction(actions);
                    });
                    if (nearest != null) {
                        nearest.interact(messages[intConstants[0]]);
                        return (intConstants[1] != 0);
                    }
                    Log.info(messages[intConstants[1]]);
                    return (intConstants[0] != 0);
                }
                Movement.walkTo(location.getArea().getCenter());
                return (intConstants[1] != 0);
            }
            // Withdrawing is only considered while the bank is open, an item matching messages[9]
            // is held and there is free space. The name then checked comes from the first item
            // matching messages[8].
            if (Inventory.contains(item -> item.getName().contains(messages[intConstants[11]])) && !Inventory.isFull()) {
                Log.info(messages[intConstants[2]]);
                String name = Inventory.getFirst(item -> item.getName().contains(messages[intConstants[10]]))
                  .getName();
                // For a name containing messages[3], item intConstants[4] must be carried.
                // Otherwise one is withdrawn (intConstants[1] is 1), or the plugin is
                // force-stopped if the bank lacks it too.
                if (name.contains(messages[intConstants[3]])) {
                    int[] inventoryIds = new int[intConstants[1]];
                    inventoryIds[intConstants[0]] = intConstants[4];
                    if (!Inventory.contains(inventoryIds)) {
                        int[] bankIds = new int[intConstants[1]];
                        bankIds[intConstants[0]] = intConstants[4];
                        if (!Bank.contains(bankIds)) {
                            Log.info(messages[intConstants[5]]);
                            plugin.forceStop();
                            return (intConstants[1] != 0);
                        }
                        Bank.withdraw(intConstants[4], intConstants[1], Bank.WithdrawMode.ITEM);
                        return (intConstants[1] != 0);
                    }
                }
                // This is the same check for messages[5] with item intConstants[7]. Both checks
                // can run in one call, but each withdraw returns at once, so at most one item
                // moves per call.
                if (name.contains(messages[intConstants[6]])) {
                    int[] inventoryIds = new int[intConstants[1]];
                    inventoryIds[intConstants[0]] = intConstants[7];
                    if (!Inventory.contains(inventoryIds)) {
                        int[] bankIds = new int[intConstants[1]];
                        bankIds[intConstants[0]] = intConstants[7];
                        if (!Bank.contains(bankIds)) {
                            Log.info(messages[intConstants[8]]);
                            plugin.forceStop();
                            return (intConstants[1] != 0);
                        }
                        Bank.withdraw(intConstants[7], intConstants[1], Bank.WithdrawMode.ITEM);
                        return (intConstants[1] != 0);
                    }
                }
            }
            // Reached when nothing needs withdrawing. Everything except plugin.getKeptItemIds() is
            // deposited.
            Log.info(messages[intConstants[9]]);
            Bank.depositAllExcept(plugin.getKeptItemIds());
            return (intConstants[1] != 0);
        }
        return (intConstants[0] != 0);
    }
    
    private static boolean isLess(int left, int right) {
        return (left < right);
    }
    
    // Decrypts a Base64 payload with a key derived from the hashed key string
    private static String decryptCipher(String data, String key) {
        try {
            // Unlike decryptDes, this uses the whole digest as the key. Failures are printed and
            // give null the same way.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static void initMessages() {
        // intConstants[13] gives 11 slots. The calls below fill indices 0 to 10 through
        // intConstants; for example, intConstants[5] is 4, so the decryptCipher call on it fills
        // slot 4.
        messages = new String[intConstants[13]];
        messages[intConstants[0]] = xorDecode("", "");
        messages[intConstants[1]] = xorDecode("", "");
        messages[intConstants[2]] = decryptDes("", "");
        messages[intConstants[3]] = xorDecode("", "");
        messages[intConstants[5]] = decryptCipher("", "");
        messages[intConstants[6]] = decryptDes("", "");
        messages[intConstants[8]] = decryptDes("", "");
        messages[intConstants[9]] = decryptCipher("", "");
        messages[intConstants[10]] = xorDecode("", "");
        messages[intConstants[11]] = xorDecode("", "");
        messages[intConstants[12]] = decryptCipher("", "");
    }
}
