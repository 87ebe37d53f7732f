// Stand-in for the game client's rectangle of tiles on one plane.
package net.runelite.api.coords;

import lombok.Value;

import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

@Value
public class WorldArea {
    int x;
    int y;
    int width;
    int height;
    int plane;

    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    public boolean contains(Player player) {
        return contains(player.getWorldLocation());
    }

    public WorldPoint getCenter() {
        return new WorldPoint(x + width / 2, y + height / 2, plane);
    }

    // The tile of this area nearest the local player
    public WorldPoint getNearest() {
        WorldPoint from = Players.getLocal().getWorldLocation();
        return new WorldPoint(Math.max(x, Math.min(from.getX(), x + width - 1)),
                Math.max(y, Math.min(from.getY(), y + height - 1)), plane);
    }
}
