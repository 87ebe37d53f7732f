// Stand-in for the game client's local player: a tile, an animation and the tile it walks to.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class Player {
    private WorldPoint worldLocation;
    private WorldPoint destination;
    private int animation = -1;

    public boolean isMoving() {
        return destination != null;
    }

    public boolean isAnimating() {
        return animation != -1;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), 1, 1, worldLocation.getPlane());
    }

    public int distanceTo(WorldPoint point) {
        return worldLocation.distanceTo(point);
    }

    public int distanceTo(TileObject object) {
        return distanceTo(object.getWorldLocation());
    }

    void arrive() {
        if (destination != null) {
            worldLocation = destination;
            destination = null;
        }
    }
}
