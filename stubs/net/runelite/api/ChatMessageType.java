// Stand-in for the game client's chat message types: only those the plug-in and its start use.
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE,
    SPAM,
    PUBLICCHAT
}
