/*
 * Drops matching logs when the inventory is full or no matching tree is found, but only when
 * banking, fast-tick chopping and log cutting are all off. Logs match if their lowercased name
 * contains the lowercased tree name, or if the name equals the single string decrypted at class
 * load.
 */
package woodcutter.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Dropping logs", priority = 5, blocking = true)
public class DropLogsTask extends Task {

    // Encrypted string constants, decrypted once at class load
    private static String[] strings;

    static {
        // The single slot holds an extra log name used in the drop filter.
        strings = new String[1];
        strings[0] = decryptBlowfish("", "");
    }

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public DropLogsTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (config.bank() || config.fastTickChop() || config.cutLogs()) {
            return false;
        }

        // Name containment with no distance limit here, unlike the prefix and 15-tile match in
        // ChopTask.
        TileObject nearestTree = TileObjects.getNearest(object -> object.getName().contains(config.tree().getTreeName()));

        Predicate<Item> logs = item -> item.getName().toLowerCase().contains(config.tree().getTreeName().toLowerCase()) || item.getName().equals(strings[0]);

        // For example, a half-full inventory with a tree in view returns false and drops nothing.
        if (!Inventory.isFull() && nearestTree != null) {
            return false;
        }

        // Drops only when at least one match exists, so true always means a drop was issued.
        if (Inventory.getFirst(logs) != null) {
            Inventory.dropAll(logs);
            return true;
        }
        return false;
    }

    /**
     * Uses the full digest of the key as a Blowfish key, Base64-decodes the data and returns null
     * after printing any exception.
     */
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
