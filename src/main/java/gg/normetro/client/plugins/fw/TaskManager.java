package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

public class TaskManager {
    private final List<Task> tasks = new ArrayList<>();
    private EventBus eventBus;
    private boolean running = false;
    private int sleepTicks = 0;
    private Task current;
    private Task blocking;

    public void start(Injector injector, Class<?>[] taskClasses) {
        eventBus = injector.getInstance(EventBus.class);
        List<Class<?>> ordered = new ArrayList<>(List.of(taskClasses));
        ordered.sort(Comparator.comparingInt(type -> -desc(type).priority()));
        for (Class<?> type : ordered) {
            Task task = (Task) injector.getInstance(type);
            task.manager = this;
            tasks.add(task);
            if (desc(type).register()) {
                eventBus.register(task);
            }
        }
        eventBus.register(this);
        running = true;
    }

    public void stop() {
        running = false;
        current = null;
        eventBus.unregister(this);
        tasks.forEach(eventBus::unregister);
    }

    void sleep(int ticks) {
        sleepTicks = ticks;
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        if (!running) {
            return;
        }
        if (sleepTicks > 0) {
            sleepTicks--;
            return;
        }
        if (blocking != null && blocking.run()) {
            return;
        }
        blocking = null;
        current = null;
        for (Task task : tasks) {
            if (!running) {
                return;
            }
            if (task.run()) {
                current = running ? task : null;
                blocking = desc(task.getClass()).blocking() ? task : null;
                return;
            }
        }
    }

    public String getCurrentTask() {
        return current == null ? null : desc(current.getClass()).name();
    }

    private static TaskDesc desc(Class<?> type) {
        return type.getAnnotation(TaskDesc.class);
    }
}
