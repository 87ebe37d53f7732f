package gg.normetro.woodcutting;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

import woodcutter.tasks.WoodcutTree;

@ConfigGroup("squirewoodcutter")
public interface SquireWoodcutterConfig extends Config {
    @ConfigItem(keyName = "tree", name = "Tree", description = "The kind of tree to chop")
    default WoodcutTree tree() {
        return WoodcutTree.TEAK;
    }

    @ConfigItem(keyName = "bank", name = "Bank", description = "Bank the logs when the inventory is full")
    default boolean bank() {
        return false;
    }

    @ConfigItem(keyName = "cutLogs", name = "Cut logs", description = "Use the knife on the logs when the inventory is full")
    default boolean cutLogs() {
        return false;
    }

    @ConfigItem(keyName = "fastTickChop", name = "Fast tick chop", description = "Chop by stepping between the tiles around a tree")
    default boolean fastTickChop() {
        return false;
    }

    @ConfigItem(keyName = "tickChop", name = "Tick chop", description = "Chop on a three tick cadence")
    default boolean tickChop() {
        return false;
    }

    @ConfigItem(keyName = "pickUpNest", name = "Pick up nests", description = "Pick up bird nests on the ground")
    default boolean pickUpNest() {
        return false;
    }
}
