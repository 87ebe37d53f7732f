// Stand-in for the game client: holds the plain world that the start reads, and prints each action taken in it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Client {
    private int tickCount = 0;
    private Player localPlayer = new Player();
    private int runEnergy = 100;
    private boolean runEnabled = true;
    private boolean bankOpen = false;
    private final List<TileObject> objects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final List<Item> bank = new ArrayList<>();
    private final List<String> actions = new ArrayList<>();

    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }

    // A new tick: a walk started on the tick before ends here
    public void tick() {
        tickCount++;
        localPlayer.arrive();
    }

    public void act(String action) {
        actions.add(action);
        System.out.println("tick " + tickCount + ": " + action);
    }
}
