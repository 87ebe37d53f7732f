// Stand-in for the game client's objects in the world: an id, a name, a tile and its actions.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;

import lombok.Value;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileObject {
    int id;
    String name;
    WorldPoint worldLocation;
    String[] actions;

    public boolean hasAction(String... names) {
        return Arrays.stream(actions).anyMatch(Arrays.asList(names)::contains);
    }

    public boolean hasAction(Predicate<String> filter) {
        return Arrays.stream(actions).anyMatch(filter);
    }

    public void interact(String action) {
        Static.getClient().act(action + " " + name + " at " + worldLocation);
    }

    public void interact(Predicate<String> filter) {
        interact(Arrays.stream(actions).filter(filter).findFirst().orElse(null));
    }

    public void interact(int index) {
        interact(actions[index]);
    }

    public int distanceTo(Player player) {
        return player.distanceTo(this);
    }
}
