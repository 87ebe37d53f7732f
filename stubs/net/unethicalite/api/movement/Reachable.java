// Stand-in for the client extension's reach checks: every tile is walkable, so any object on the player's plane is.
package net.unethicalite.api.movement;

import net.runelite.api.TileObject;
import net.unethicalite.client.Static;

public class Reachable {
    public static boolean isInteractable(TileObject object) {
        return object.getWorldLocation().getPlane() == Static.getClient().getPlane();
    }
}
