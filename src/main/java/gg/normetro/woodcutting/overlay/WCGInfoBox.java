package gg.normetro.woodcutting.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

/**
 * Shows a bottom-left overlay panel summarising the woodcutting run: elapsed time, the task
 * manager's current task, bonus and bird nest counts, and an hourly bonus rate. Its label texts
 * and layout numbers sit in two static tables filled once when the class loads, and the numbers
 * must be filled before the labels because the label step reads them for sizes, indexes and cipher
 * settings. Each render call adds the rows again unless the plugin reports painting as disabled.
 */
public class WCGInfoBox extends OverlayPanel
{
    // Numeric constants used for sizes and indexes into the label table
    private static int[] numbers;
    // Decoded texts shown in the overlay
    private static String[] labels;
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;
    /**
     * Taken from the plugin once at construction, so every render reads the current task through
     * this same manager.
     */
    private final TaskManager taskManager;

    static
    {
        // Order matters: initLabels sizes and indexes its array by the numbers table, and the
        // decrypt helpers read their cipher mode and key start index from it.
        initNumbers();
        initLabels();
    }

    // Decrypts a Base64 text with a key derived from a digest of the given key text
    private static String decryptDigestKey(String encoded, String key)
    {
        try
        {
            // The whole digest of the UTF-8 key bytes is the key material, and the cipher mode
            // comes from the numbers table.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(numbers[3], keySpec);
            
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            // Any failure prints the stack trace and falls through to return null, so that label
            // slot ends up null.
            e.printStackTrace();
        }
        
        return null;
    }
    
    // Decodes a Base64 text and XORs it with the repeating key characters
    private static String decryptXor(String encoded, String key)
    {
        // The XOR works on the chars of the UTF-8 text decoded from Base64, not on the raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // The key position starts from a table entry rather than a literal, and the key must be
        // non-empty or the modulo below throws ArithmeticException.
        int index = numbers[1];
        for (char c : encoded.toCharArray())
        {
            // The key wraps around: with a two-char key and a start of zero, chars 0, 1, 2 use key
            // chars 0, 1, 0.
            result.append((char) (c ^ keyChars[index % keyChars.length]));
            
            index++;
        }
        
        return String.valueOf(result);
    }

    public long perHour(int amount) {
        // Elapsed time is measured from the plugin's recorded start up to now.
        Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());
        if (timeSinceStart.isZero())
        {
            return 0;
        }
        else
        {
            // Scales the count to one hour as amount × 3,600,000 / elapsed ms, so 30 after 20
            // minutes (1,200,000 ms) gives 90. The result is truncated to int and then widened to
            // long.
            return (int) ((double) amount * Duration.ofHours(1).toMillis() / timeSinceStart.toMillis());
        }
    }
    
    // Decrypts a Base64 text with DES, keyed by the first bytes of a digest of the key text
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            // Arrays.copyOf truncates the digest to the length held in numbers[11] to form the DES
            // key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[11]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return null;
    }
    
    @Inject
    private WCGInfoBox(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config)
    {
        this.plugin = plugin;
        this.config = config;
        this.taskManager = plugin.getManager();
        
        // Anchors the panel to the bottom-left corner of the game view.
        setPosition(OverlayPosition.BOTTOM_LEFT);
    }
    
    private static void initNumbers()
    {
        // Twelve slots, each filled from a constant expression.
        numbers = new int[12];
        
        numbers[0] = 0xcc ^ 0xc6;
        numbers[1] = (0xa7 ^ 0xb7 ^ (0x76 ^ 0x62)) & (0x9d ^ 0x8a ^ (0x90 ^ 0x83) ^ -" ".length());
        numbers[2] = " ".length();
        numbers[3] = "  ".length();
        numbers[4] = "   ".length();
        numbers[5] = 0xb0 ^ 0xb4;
        numbers[6] = (9 + 22 - 13 + 110 ^ 29 + 68 - 18 + 54);
        numbers[7] = 0x25 ^ 0x23;
        numbers[8] = 0x2e ^ 0x29;
        numbers[9] = (~0x1445 & 0x1547);
        numbers[10] = 0x52 ^ 0x46;
        numbers[11] = (147 + 136 - 176 + 54 ^ 137 + 73 - 160 + 119);
    }
    
    private static void initLabels()
    {
        // The label array's length comes from the numbers table, and any slot not assigned below
        // stays null.
        labels = new String[numbers[11]];
        
        labels[numbers[1]] = decryptDigestKey("", "");
        labels[numbers[2]] = decryptDigestKey("", "");
        labels[numbers[3]] = decryptDes("", "");
        labels[numbers[4]] = decryptXor("", "");
        labels[numbers[5]] = decryptXor("", "");
        labels[numbers[6]] = decryptDes("", "");
        labels[numbers[7]] = decryptDes("", "");
        labels[numbers[8]] = decryptXor("", "");
    }
    
    @Override
    public Dimension render(Graphics2D graphics) {
        // Returning null draws nothing for this frame.
        if(plugin.isPaintDisabled()) {
            return null;
        }

        final Duration timeSinceStart = Duration.between(plugin.getStarted(), Instant.now());

        // The same inset is used on all four sides of the panel.
        panelComponent.setBorder(new Rectangle(numbers[0], numbers[0], numbers[0], numbers[0]));

        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(labels[numbers[1]])
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[2]])
                .right(Time.format(timeSinceStart))
                .build());

        // Both sides of this row are fixed labels rather than live values.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[3]])
                .right(labels[numbers[4]])
                .build());
        
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[5]])
                .right(taskManager.getCurrentTask())
                .build());

        // Reads static counters on the plugin class instead of the injected plugin instance.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[6]])
                .right(SquireWoodcutterPlugin.bonusCount + "")
                .build());

        // The hourly rate comes from perHour using the same bonus count shown above.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[7]])
                .right(perHour(SquireWoodcutterPlugin.bonusCount) + "")
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(labels[numbers[8]])
                .right(SquireWoodcutterPlugin.birdNestCount + "")
                .build());

        // The preferred width is the sum of two table entries.
        panelComponent.setPreferredSize(new Dimension(numbers[9] + numbers[10], numbers[1]));

        // The superclass draws the panel built above and returns its size.
        return super.render(graphics);
    }
}
