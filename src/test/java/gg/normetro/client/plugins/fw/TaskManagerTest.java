package gg.normetro.client.plugins.fw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Start;
import woodcutter.tasks.TreeTracker;

class TaskManagerTest {
    static final List<String> ran = new ArrayList<>();
    static boolean highActs;
    static int highSleeps;
    static int blockTurns;

    @TaskDesc(name = "high", priority = 9, register = true)
    public static class High extends Task {
        @Override
        public boolean run() {
            ran.add("high");
            sleep(highSleeps);
            return highActs;
        }

        @Subscribe
        public void onChatMessage(ChatMessage message) {
            ran.add("event");
        }
    }

    @TaskDesc(name = "block", priority = 5, blocking = true)
    public static class Block extends Task {
        @Override
        public boolean run() {
            ran.add("block");
            return blockTurns-- > 0;
        }
    }

    @TaskDesc(name = "low", priority = 1)
    public static class Low extends Task {
        @Override
        public boolean run() {
            ran.add("low");
            return true;
        }
    }

    private final EventBus eventBus = new EventBus();
    private final TaskManager manager = new TaskManager();

    @BeforeEach
    void startTasks() {
        ran.clear();
        highActs = false;
        highSleeps = 0;
        blockTurns = 0;
        Injector injector = Guice.createInjector(binder -> binder.bind(EventBus.class).toInstance(eventBus));
        manager.start(injector, new Class<?>[]{Low.class, Block.class, High.class});
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            eventBus.post(new GameTick());
        }
    }

    @Test
    void higherPriorityRunsFirstAndTheFirstThatActsEndsTheRound() {
        ticks(1);
        assertEquals(List.of("high", "block", "low"), ran);
        assertEquals("low", manager.getCurrentTask());
        highActs = true;
        ticks(1);
        assertEquals("high", ran.get(3));
        assertEquals("high", manager.getCurrentTask());
        assertEquals(4, ran.size());
    }

    @Test
    void sleepSkipsThatManyTicks() {
        highActs = true;
        highSleeps = 2;
        ticks(3);
        assertEquals(List.of("high"), ran);
        ticks(1);
        assertEquals(List.of("high", "high"), ran);
    }

    @Test
    void aBlockingTaskKeepsTheTurnWhileItActs() {
        blockTurns = 2;
        ticks(3);
        assertEquals(List.of("high", "block", "block", "block", "high", "block", "low"), ran);
    }

    @Test
    void registeredTasksGetEventsUntilStopAndNothingRunsAfterStop() {
        eventBus.post(new ChatMessage(null, "hi"));
        manager.stop();
        eventBus.post(new ChatMessage(null, "hi"));
        ticks(2);
        assertEquals(List.of("event"), ran);
    }

    @Test
    void tickChoppingIsReadyThreeTicksAfterTheLastActionAndTreeTrackerIsOneInstance() throws Exception {
        Start start = new Start(List.of("player 3709 3834 0"));
        start.startPlugin();
        assertTrue(start.getPlugin().isTickReady());
        start.getPlugin().onTickAction();
        start.getClient().tick();
        start.getClient().tick();
        assertFalse(start.getPlugin().isTickReady());
        start.getClient().tick();
        assertTrue(start.getPlugin().isTickReady());
        Injector injector = start.getPlugin().getInjector();
        assertSame(injector.getInstance(TreeTracker.class), injector.getInstance(TreeTracker.class));
    }
}
