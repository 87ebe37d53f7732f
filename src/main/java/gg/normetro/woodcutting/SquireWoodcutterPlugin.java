/*
 * Runs a woodcutting automation plugin. The start and stop hooks add and remove the info-box
 * overlay, record the start time and reset the static nest and bonus counters. Event handlers
 * count game ticks since the last woodcutting experience drop and tally matching chat messages.
 * Inventory checks built from config choices and item ids decide whether chopping should go on,
 * and combineItems performs item-on-item uses. Log text and matched phrases come from the static
 * strings array, which initStrings fills once when the class loads, before any hook runs.
 */
package gg.normetro.woodcutting;

import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.woodcutting.overlay.WCGInfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.api.items.Inventory;

import org.pf4j.Extension;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import woodcutter.tasks.BankTask;
import woodcutter.tasks.ChopTask;
import woodcutter.tasks.ChopTreeFast;
import woodcutter.tasks.ChopTreeTask;
import woodcutter.tasks.CheckStateTask;
import woodcutter.tasks.DropLogsTask;
import woodcutter.tasks.FletchLogsTask;
import woodcutter.tasks.MoveToNextTree;
import woodcutter.tasks.PickUpNestTask;
import woodcutter.tasks.TreeTracker;
import woodcutter.tasks.WalkToNextTile;
import woodcutter.tasks.WoodcutTree;

@Extension
@PluginDescriptor(name = "Squire Woodcutter", enabledByDefault = false)
public class SquireWoodcutterPlugin extends SquirePlugin {
    @Inject
    private WCGInfoBox infoBox;
    @Getter
    @Inject
    private SquireWoodcutterConfig config;
    @Inject
    private OverlayManager overlayManager;
    /**
     * The constructor takes x, y, width, height and plane, so the area spans x 3698 to 3720 and y
     * 3829 to 3841 on plane 0.
     */
    private final WorldArea treeArea = new WorldArea(
            3698,
            3829,
            23,
            13,
            0
    );
    /**
     * Exposed through its getter and not read anywhere in this class.
     */
    @Getter
    private final List<Integer> axeIds = List.of(
            199,
            201,
            203,
            205
    );
    /**
     * combineItems uses the first of these ids found in the inventory on item 1939.
     */
    @Getter
    private final int[] toolIds = new int[]{
            249,
            251,
            253,
            255
    };
    @Getter
    private final int treeRange = 4;
    /**
     * Set in onStart, so it stays null until the plugin first starts.
     */
    @Getter
    private Instant started;
    @Setter
    @Getter
    private Boolean active = false;
    /**
     * Counts game ticks since the last woodcutting experience drop: onGameTick raises it and
     * onExperienceGained sets it back to 0.
     */
    @Setter
    @Getter
    private int tickCounter = 0;
    private static final Logger log = LoggerFactory.getLogger(SquireWoodcutterPlugin.class);
    /**
     * Filled by the static initializer before any instance exists. Indexes 0 and 1 are logged on
     * start and stop, and indexes 2 to 6 are matched against chat, item and ground-item names.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    /**
     * getKeptItemIds returns this list minus the selected tree's log id when the tree is teak or
     * mahogany.
     */
    private final int[] keptItemIds = new int[]{
            946,
            6333,
            6332,
            233,
            1939,
            249,
            251,
            255
    };
    @Getter
    @Setter
    private WorldArea lastArea;
    /**
     * Static counters are shared by every instance, raised by onChatMessage and cleared in onStop.
     */
    public static int bonusCount;
    public static int birdNestCount;

    @Override
    protected void onStart() {
        overlayManager.add(infoBox);
        started = Instant.now();
        log.info(strings[0]);

        // The local player can be null, for example before login, and then lastArea keeps its old
        // value.
        if (Objects.nonNull(Players.getLocal())) {
            setLastArea(Players.getLocal().getWorldArea());
        }
    }

    private static void initStrings() {
        // Each slot is filled by one of three decoders, and any slot whose decoder fails is left
        // null.
        strings = new String[7];
        strings[0] = decryptDigest("", "");
        strings[1] = decryptDigest("", "");
        strings[2] = xorDecode("", "");
        strings[3] = decryptDes("", "");
        strings[4] = decryptDes("", "");
        strings[5] = xorDecode("", "");
        strings[6] = decryptDigest("", "");
    }

    /**
     * Hashes the key's UTF-8 bytes and keeps the first 8 bytes of the digest as the DES key,
     * because DES takes an 8-byte key. The value is Base64-decoded, decrypted and read as UTF-8.
     * Any exception is printed and null is returned.
     */
    private static String decryptDes(String encryptedValue, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            int desKeyLength = 8;
            byte[] desKey = Arrays.copyOf(digestBytes, desKeyLength);

            SecretKeySpec secretKeySpec = new SecretKeySpec(desKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] base64DecodedBytes = Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(base64DecodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like decryptDes, except that the whole digest is used as the key material, not just
     * its first 8 bytes.
     */
    private static String decryptDigest(String encryptedValue, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] digestBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(digestBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] base64DecodedBytes = Base64.getDecoder().decode(encryptedValue.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(base64DecodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onStop() {
        overlayManager.remove(infoBox);
        // Resetting here means a restart begins counting from zero, even though the fields are
        // static.
        bonusCount = 0;
        birdNestCount = 0;
        log.info(strings[1]);
    }

    /**
     * Base64-decodes the value to a UTF-8 string, then XORs each character with the key character
     * at the same position, cycling the key. With a 3-character key, character 4 uses key
     * character 1.
     */
    private static String xorDecode(String value, String key) {
        String decoded = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedString = new StringBuilder();

        char[] keyChars = key.toCharArray();

        int keyIndex = 0;
        for (char currentChar : decoded.toCharArray()) {
            int xorValue = currentChar ^ keyChars[keyIndex % keyChars.length];
            decryptedString.append((char) xorValue);
            keyIndex++;
        }
        return String.valueOf(decryptedString);
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        tickCounter++;
    }

    @Subscribe
    public void onExperienceGained(ExperienceGained experienceGained) {
        if (experienceGained.getSkill().equals(Skill.WOODCUTTING)) {
            tickCounter = 0;
        }
    }

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        // Only GAMEMESSAGE and SPAM messages are counted, so player chat that contains the same
        // phrase has no effect.
        if (!chatMessage.getType().equals(ChatMessageType.GAMEMESSAGE) && !chatMessage.getType().equals(ChatMessageType.SPAM)) {
            return;
        }

        if (chatMessage.getMessage().contains(strings[2])) {
            birdNestCount++;
        }

        if (chatMessage.getMessage().contains(strings[3])) {
            bonusCount++;
        }
    }

    /**
     * True only when no logs of the configured tree and no items named with the phrases in
     * strings[5] or strings[4] are held, a tick-chopping mode is on and shouldChop passes. The
     * checks run left to right and stop at the first false one.
     */
    public boolean hasChopSupplies() {
        return !Inventory.contains(config.tree().getItemId()) &&
                !Inventory.contains(item -> item.getName().toLowerCase().contains(strings[5])) &&
                !Inventory.contains(item -> item.getName().toLowerCase().contains(strings[4])) &&
                isTickChopping() &&
                shouldChop();
    }

    private boolean hasTreeItems() {
        // Needs item 946 and the other tree's logs: mahogany when teak is selected, teak for any
        // other tree.
        return Inventory.contains(946) && (config.tree().equals(WoodcutTree.TEAK) ?
                Inventory.contains(WoodcutTree.MAHOGANY.getItemId()) :
                Inventory.contains(WoodcutTree.TEAK.getItemId()));
    }

    protected Class<?>[] tasks() {
        return new Class<?>[]{
                ChopTreeTask.class,
                CheckStateTask.class,
                MoveToNextTree.class,
                WalkToNextTile.class,
                ChopTreeFast.class,
                TreeTracker.class,
                ChopTask.class,
                BankTask.class,
                PickUpNestTask.class,
                FletchLogsTask.class,
                DropLogsTask.class
        };
    }

    public void combineItems() {
        if (Inventory.contains(toolIds)) {
            Inventory.getFirst(toolIds).useOn(Inventory.getFirst(1939));
        }

        // Mahogany selected gives teak, and any other tree gives mahogany.
        final int otherLogId = config.tree().equals(WoodcutTree.MAHOGANY) ? WoodcutTree.TEAK.getItemId() : WoodcutTree.MAHOGANY.getItemId();
        if (Inventory.contains(946)) {
            Inventory.getFirst(946).useOn(Inventory.getFirst(otherLogId));
        }
    }

    public WorldArea getTreeArea() {
        return this.treeArea;
    }

    /**
     * Matches ground items whose lowercased name contains strings[6], so it stays false if no such
     * item is in view.
     */
    public boolean isItemNearby() {
        return TileItems.getNearest(item -> item.getName().toLowerCase().contains(strings[6])) != null;
    }

    /**
     * Either config toggle turns tick chopping on.
     */
    public boolean isTickChopping() {
        return config.fastTickChop() || config.tickChop();
    }

    public boolean shouldChop() {
        return hasTreeItems() || hasAllTools();
    }

    private boolean hasAllTools() {
        // All three parts must hold: item 233, item 1939, and at least one of 249, 251 or 255.
        return Inventory.contains(233) &&
                Inventory.contains(1939) &&
                (Inventory.contains(249) ||
                        Inventory.contains(251) ||
                        Inventory.contains(255));
    }

    // True while the local player plays one of the two tracked animations
    public boolean isAnimating() {
        return Players.getLocal().getAnimation() == 5249 ||
                Players.getLocal().getAnimation() == 1248;
    }

    // The selected tree's own item id is left out of the list
    public int[] getKeptItemIds() {
        if (config.tree().equals(WoodcutTree.TEAK)) {
            return Arrays.stream(keptItemIds)
                    .filter(value -> value != WoodcutTree.TEAK.getItemId())
                    .toArray();
        }

        if (config.tree().equals(WoodcutTree.MAHOGANY)) {
            return Arrays.stream(keptItemIds)
                    .filter(value -> value != WoodcutTree.MAHOGANY.getItemId())
                    .toArray();
        }

        // For any other tree the field's own array is returned, not a copy, so a caller that
        // changes it changes the list itself.
        return keptItemIds;
    }

    @Provides
    SquireWoodcutterConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireWoodcutterConfig.class);
    }
}
