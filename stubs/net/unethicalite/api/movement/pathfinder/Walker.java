// Stand-in for the client extension's path finder: every tile is walkable.
package net.unethicalite.api.movement.pathfinder;

import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.runelite.api.coords.WorldPoint;

public class Walker {
    private static final int RANGE = 16;

    // The tile nearest the given one that passes the filter, within RANGE tiles
    public static WorldPoint nearestWalkableTile(WorldPoint from, Predicate<WorldPoint> filter) {
        return IntStream.rangeClosed(-RANGE, RANGE).boxed()
                .flatMap(dx -> IntStream.rangeClosed(-RANGE, RANGE)
                        .mapToObj(dy -> new WorldPoint(from.getX() + dx, from.getY() + dy, from.getPlane())))
                .filter(filter)
                .min(Comparator.comparingInt(from::distanceTo))
                .orElse(null);
    }
}
