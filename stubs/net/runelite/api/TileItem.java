// Stand-in for the game client's items lying on the ground.
package net.runelite.api;

import lombok.Value;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class TileItem {
    int id;
    String name;
    WorldPoint worldLocation;

    public void pickup() {
        Client client = Static.getClient();
        client.getGroundItems().remove(this);
        client.getInventory().add(new Item(id, name));
        client.act("pick up " + name);
    }
}
