package woodcutter.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.woodcutting.SquireWoodcutterConfig;

import javax.inject.Inject;

import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Fletching logs", priority = 10)
public class FletchLogsTask extends Task {
    private final SquireWoodcutterConfig config;

    @Inject
    public FletchLogsTask(SquireWoodcutterConfig config) {
        this.config = config;
    }

    @Override
    public boolean run() {
        int logs = config.tree().getItemId();
        if (!config.cutLogs() || !Inventory.isFull() || !Inventory.contains(946) || !Inventory.contains(logs)) {
            return false;
        }

        Inventory.getFirst(946).useOn(Inventory.getFirst(logs));
        return true;
    }
}
