package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Chopping (tick)", priority = 30)
public class ChopTreeTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public ChopTreeTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!plugin.hasChopSupplies()) {
            return false;
        }

        plugin.combineItems();
        TileObject tree = TileObjects.getNearest(object -> object.getName().contains(config.tree().getTreeName()));
        if (tree == null) {
            return false;
        }

        tree.interact(0);
        return true;
    }
}
