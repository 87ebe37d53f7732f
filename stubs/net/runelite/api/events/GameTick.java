// Stand-in for the game client's event posted once every game tick.
package net.runelite.api.events;

public class GameTick {
}
