// Stand-in for the game client's skills: only those the plug-in and its start use.
package net.runelite.api;

public enum Skill {
    WOODCUTTING,
    FIREMAKING
}
