package woodcutter.tasks;

import lombok.Value;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Value
public class TreeArea {
    int objectId;
    WorldArea area;

    public static TreeArea of(TileObject tree) {
        WorldPoint tile = tree.getWorldLocation();
        return new TreeArea(tree.getId(), new WorldArea(tile.getX() - 1, tile.getY() - 1, 3, 3, tile.getPlane()));
    }
}
