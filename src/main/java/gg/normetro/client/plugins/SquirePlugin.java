package gg.normetro.client.plugins;

import gg.normetro.client.plugins.fw.TaskManager;

import lombok.Getter;

import net.runelite.client.plugins.Plugin;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public abstract class SquirePlugin extends Plugin {
    @Getter
    private final TaskManager manager = new TaskManager();
    private boolean running = false;
    private Integer lastTickAction;

    protected abstract void onStart();

    protected abstract void onStop();

    protected abstract Class<?>[] tasks();

    @Override
    public void startUp() {
        running = true;
        manager.start(getInjector(), tasks());
        onStart();
    }

    @Override
    public void shutDown() {
        forceStop();
    }

    public void forceStop() {
        if (!running) {
            return;
        }
        running = false;
        manager.stop();
        onStop();
    }

    public boolean isPaintDisabled() {
        return !running;
    }

    public boolean isBusy() {
        return Players.getLocal().isMoving();
    }

    public void onTickAction() {
        lastTickAction = Static.getClient().getTickCount();
    }

    public boolean isTickReady() {
        return lastTickAction == null || Static.getClient().getTickCount() - lastTickAction >= 3;
    }
}
