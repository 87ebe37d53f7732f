package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import javax.inject.Inject;

import net.runelite.api.TileItem;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Picking up nest", priority = 90)
public class PickUpNestTask extends Task {
    private final SquireWoodcutterConfig config;

    @Inject
    public PickUpNestTask(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.pickUpNest() || Inventory.isFull()) {
            return false;
        }

        TileItem nest = TileItems.getNearest(item -> item.getId() >= 5070 && item.getId() <= 5075);
        if (nest == null) {
            return false;
        }

        nest.pickup();
        return true;
    }
}
