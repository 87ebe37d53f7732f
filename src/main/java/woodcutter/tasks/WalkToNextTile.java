package woodcutter.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.pathfinder.Walker;

@TaskDesc(name = "Walking to next tile", priority = 80)
public class WalkToNextTile extends Task {
    private static final String TREE_ACTION = decrypt("79c6LG6O3v/f96gLUrJHYA==", "TNIgF");

    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public WalkToNextTile(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.fastTickChop()) {
            return false;
        }

        if (plugin.getActive()) {
            return false;
        }

        if (Inventory.isFull()) {
            return false;
        }


        if (config.pickUpNest() && plugin.isItemNearby()) {
            return false;
        }

        if (!Movement.isRunEnabled()) {
            return false;
        }

        TileObject tree = TileObjects.getNearest(obj -> obj.getName().contains(config.tree().getTreeName()) && obj.hasAction(TREE_ACTION));
        if (tree == null) {
            return false;
        }

        TreeArea area = TreeArea.of(tree);
        Player local = Players.getLocal();
        if (area == null) {
            return false;
        }

        if (local.distanceTo(tree) <= plugin.getTreeRange()) {
            plugin.combineItems();
        }

        if (local.isMoving()) {
            return false;
        }

        WorldPoint walkTo = findWalkableTile(tree, area);
        if (walkTo == null) {
            return false;
        }
        if (walkTo.equals(Players.getLocal().getWorldLocation())) {
            return false;
        }

        Movement.setDestination(walkTo);
        sleep(1);
        return true;
    }

    private WorldPoint findWalkableTile(TileObject tree, TreeArea area) {
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        return Walker.nearestWalkableTile(tree.getWorldLocation(), walkable -> {
            if (area.getArea().contains(walkable) && walkable.distanceTo(playerLocation) <= 1 && walkable.distanceTo(playerLocation) != 0) {
                return true;
            }
            return false;
        });
    }

    // Decodes a Base64 DES-encrypted string; the key is the first 8 bytes of the MD5 of the given key text
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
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
}
