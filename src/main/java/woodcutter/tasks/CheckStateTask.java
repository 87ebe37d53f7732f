package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;
import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import javax.inject.Inject;

import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Checking state", priority = 200)
public class CheckStateTask extends Task {
    private final SquireWoodcutterPlugin plugin;
    private final SquireWoodcutterConfig config;

    @Inject
    public CheckStateTask(SquireWoodcutterPlugin plugin, SquireWoodcutterConfig config) {
        this.plugin = plugin;
        this.config = config;
    }

    @Override
    public boolean run() {
        if (!config.bank() || config.cutLogs() || plugin.getActive() || !Inventory.isFull()) {
            return false;
        }

        plugin.setActive(true);
        return true;
    }
}
