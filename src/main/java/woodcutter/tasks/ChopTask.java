/*
 * Decides on each call of run what chopping action to take for the configured tree, and returns
 * true only when it clicked, walked or interacted. Guard checks come first: fast-tick mode, an
 * open bank, a full inventory or a busy plugin each stop it. A redwood on plane 0 gets a ladder
 * climb. Otherwise it walks back to the plugin's tree area when no tree is close or reachable.
 * Near a tree it either clicks in step with the plugin's tick gate (tickChop) or clicks when
 * Movement.shouldWalk() allows.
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
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@TaskDesc(name = "Chopping", priority = 25, register = true)
public class ChopTask extends Task {

    // Encrypted string constants, decrypted once at class load
    private static String[] strings;

    static {
        // All seven slots are read in run, as action names, an item action or log text.
        strings = new String[7];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = decryptXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = decryptXor("", "");
        strings[5] = decryptDes("", "");
        strings[6] = decryptWithDigestKey("", "");
    }

    private static final Logger logger = LoggerFactory.getLogger(ChopTask.class);

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    /**
     * In tick mode these ids are checked with logIds: when none of these are held and a log is,
     * the log is used before any tree click.
     */
    private final int[] toolIds = {
            249,
            251,
            253,
            255
    };
    private final int[] logIds = {199, 201, 203, 205};

    @Inject
    public ChopTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        // Fast-tick mode turns this task off completely.
        if (config.fastTickChop()) return false;

        if (Bank.isOpen()) {
            return false;
        }
        if (Inventory.isFull()) {
            return false;
        }
        if (plugin.isBusy()) {
            return false;
        }
        // Comes before the animation check, so a redwood on plane 0 is handled even mid-animation;
        // with no matching object the task does nothing.
        if (config.tree() == WoodcutTree.REDWOOD && Static.getClient().getPlane() == 0) {
            TileObject ladder = TileObjects.getNearest(obj -> obj.hasAction(strings[6]));
            if (ladder == null) {
                return false;
            }

            ladder.interact(strings[0]);
            return true;
        }

        // Normal mode leaves an animating player alone; tick mode skips this so it can click again
        // each tick.
        if (!config.tickChop() && Players.getLocal().isAnimating()) {
            return false;
        }

        // One filter serves both the tree lookup and the click, so the clicked action is always
        // one the tree was chosen for.
        Predicate<String> actionFilter = action ->
                action != null && (action.startsWith(strings[4]) || action.equals(strings[5]));

        // Matches by name prefix and within 15 tiles of the player.
        TileObject nearestTree = TileObjects.getNearest(
                tree -> tree.getName().startsWith(config.tree().getTreeName())
                        && tree.distanceTo(Players.getLocal()) <= 15
                        && tree.hasAction(actionFilter));
        // For example, a player 9 tiles from the area centre walks back even if a tree stands 3
        // tiles away.
        if (nearestTree == null
                || Players.getLocal().distanceTo(plugin.getTreeArea().getCenter()) >= 9
                || !Reachable.isInteractable(nearestTree)) {
            Movement.walkTo(plugin.getTreeArea());
            return true;
        }

        if (config.tickChop()) {
            // Uses a held log before chopping, and returns so the tick gate is not consumed by
            // this action.
            if (!Inventory.contains(toolIds) && Inventory.contains(logIds)) {
                Log.info(strings[1]);
                Inventory.getFirst(logIds).interact(strings[2]);
                return true;
            }
            // Returns false without clicking until the plugin reports the tick as ready.
            if (!plugin.isTickReady()) {
                System.out.println(strings[3]);
                return false;
            }
            // Tells the plugin a tick action is being spent before the click.
            plugin.onTickAction();
            nearestTree.interact(actionFilter);
            sleep(3);
            return true;
        }

        // In normal mode a click happens only when Movement.shouldWalk() is true; otherwise the
        // task returns false.
        if (Movement.shouldWalk()) {
            nearestTree.interact(actionFilter);
            sleep(5);
            return true;
        }
        return false;
    }

    /**
     * Key is the first 8 bytes of a digest of the key's UTF-8 bytes; the data is Base64-decoded,
     * decrypted with the default DES transformation and read back as UTF-8.
     */
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the data to a UTF-8 string, then XORs each char with the key's chars in
     * rotation: with a 2-char key, the third char uses keyChars[0] because 2 % 2 is 0.
     */
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : data.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    /**
     * Same flow as decryptDes, but the whole digest is the key; exceptions are printed and give
     * null.
     */
    private static String decryptWithDigestKey(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
