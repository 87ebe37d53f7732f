// Stand-in for the game client's items in the inventory or the bank.
package net.runelite.api;

import lombok.Value;

import net.unethicalite.client.Static;

@Value
public class Item {
    int id;
    String name;

    public void interact(String action) {
        Static.getClient().act(action + " " + name);
    }

    public void useOn(Item other) {
        Static.getClient().act("use " + name + " on " + (other == null ? null : other.getName()));
    }
}
