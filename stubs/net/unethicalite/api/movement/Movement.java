// Stand-in for the client extension's movement: a walk ends on the next tick; run is a switch.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement {
    public static void setDestination(WorldPoint destination) {
        Static.getClient().getLocalPlayer().setDestination(destination);
        Static.getClient().act("walk to " + destination);
    }

    public static void walkTo(WorldPoint destination) {
        setDestination(destination);
    }

    public static void walkTo(WorldPoint destination, boolean local) {
        setDestination(destination);
    }

    public static void walkTo(WorldArea area) {
        setDestination(area.getCenter());
    }

    public static boolean shouldWalk() {
        return !Static.getClient().getLocalPlayer().isMoving();
    }

    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        Client client = Static.getClient();
        client.setRunEnabled(!client.isRunEnabled());
        client.act("run " + (client.isRunEnabled() ? "on" : "off"));
    }
}
