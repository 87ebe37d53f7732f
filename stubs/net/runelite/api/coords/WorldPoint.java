// Stand-in for the game client's world tile.
package net.runelite.api.coords;

import lombok.Value;

@Value
public class WorldPoint {
    int x;
    int y;
    int plane;

    // Tiles apart, diagonal steps counting one; another plane is out of reach
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public boolean isInArea(WorldArea area) {
        return area.contains(this);
    }

    @Override
    public String toString() {
        return x + "," + y + "," + plane;
    }
}
