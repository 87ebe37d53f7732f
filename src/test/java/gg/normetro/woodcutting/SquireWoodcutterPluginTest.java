package gg.normetro.woodcutting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.OverlayPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Start;
import woodcutter.tasks.WalkToNextTile;

class SquireWoodcutterPluginTest {
    private static final String NEAR_CENTRE = "player 3709 3834 0";
    private static final String TEAK = "object 9036 3707 3836 0 Teak: Cut";
    private static final String FULL_OF_TEAK = "inventory 6333 28 Teak logs";

    private static Start start(String... world) throws Exception {
        Start start = new Start(List.of(world));
        start.startPlugin();
        return start;
    }

    private static List<String> actions(Start start, int ticks) {
        start.tick(ticks);
        return start.getClient().getActions();
    }

    @Test
    void startAddsTheOverlayAndStopRemovesItAndResetsTheCounts() throws Exception {
        Start start = start(NEAR_CENTRE);
        assertEquals(1, start.getOverlayManager().getOverlays().size());
        SquireWoodcutterPlugin.bonusCount = 3;
        SquireWoodcutterPlugin.birdNestCount = 2;
        start.stopPlugin();
        assertTrue(start.getOverlayManager().getOverlays().isEmpty());
        assertEquals(0, SquireWoodcutterPlugin.bonusCount + SquireWoodcutterPlugin.birdNestCount);
    }

    @Test
    void overlayDrawsTheCurrentTaskAndCountsOnlyWhileRunning(@TempDir Path dir) throws Exception {
        Start start = start(NEAR_CENTRE, TEAK);
        start.tick();
        SquireWoodcutterPlugin.bonusCount = 7;
        SquireWoodcutterPlugin.birdNestCount = 2;
        List<String> rows = start.draw(dir.resolve("overlay.png"));
        assertTrue(rows.get(3).endsWith("Chopping"), rows.toString());
        assertTrue(rows.get(4).endsWith("7") && rows.get(6).endsWith("2"), rows.toString());
        OverlayPanel overlay = start.getOverlayManager().getOverlays().get(0);
        start.stopPlugin();
        assertNull(overlay.render(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics()));
    }

    @Test
    void ticksAreCountedAndOnlyWoodcuttingXpResetsTheCount() throws Exception {
        Start start = start(NEAR_CENTRE, "xp 3 FIREMAKING", "xp 5 WOODCUTTING", "chat 6 PUBLICCHAT hello");
        start.tick(4);
        assertEquals(4, start.getPlugin().getTickCounter());
        start.tick(2);
        assertEquals(2, start.getPlugin().getTickCounter());
        assertEquals(0, SquireWoodcutterPlugin.bonusCount + SquireWoodcutterPlugin.birdNestCount);
    }

    @Test
    void chopsTheNearestTreeOfTheKindNearTheCentreAndWalksBackFromAfar() throws Exception {
        List<String> near = actions(start(NEAR_CENTRE, "object 9034 3709 3835 0 Mahogany: Cut",
                "object 9036 3712 3838 0 Teak: Cut", TEAK), 1);
        assertEquals(List.of("Cut Teak at 3707,3836,0"), near);
        assertEquals(List.of("walk to 3709,3835,0"), actions(start("player 3690 3820 0", TEAK), 1));
    }

    @Test
    void tickChoppingCleansAHerbThenChopsEveryThirdTickAtMost() throws Exception {
        List<String> cleaned = actions(start("setting tickChop true", NEAR_CENTRE, TEAK,
                "inventory 199 1 Grimy guam leaf"), 1);
        assertTrue(cleaned.size() == 1 && cleaned.get(0).endsWith("Grimy guam leaf"), cleaned.toString());

        Start start = start("setting tickChop true", NEAR_CENTRE, TEAK, "inventory 249 1 Guam leaf");
        assertEquals(1, actions(start, 4).size());
        assertEquals(2, actions(start, 1).size());
    }

    @Test
    void fastTickChoppingRunsWalksStepsAndChops() throws Exception {
        assertEquals(List.of("run on"), actions(start("setting fastTickChop true", NEAR_CENTRE, "run 50 off"), 1));
        assertEquals(List.of("walk to 3709,3835,0"),
                actions(start("setting fastTickChop true", "player 3690 3820 0", "run 50 on"), 1));

        Field field = WalkToNextTile.class.getDeclaredField("TREE_ACTION");
        field.setAccessible(true);
        Start step = start("setting fastTickChop true", "player 3708 3836 0", "run 50 on");
        step.getClient().getObjects().add(new TileObject(9036, "Teak", new WorldPoint(3707, 3836, 0),
                new String[]{"Cut", (String) field.get(null)}));
        assertEquals(List.of("walk to 3707,3836,0"), actions(step, 1));

        Start back = start("setting fastTickChop true", NEAR_CENTRE, "run 50 on", "object 4000 3700 3830 0 : Examine");
        assertEquals(List.of("walk to 3701,3831,0"), actions(back, 2));
        back.getClient().getObjects().add(new TileObject(9036, "Teak", new WorldPoint(3707, 3836, 0), new String[]{"Cut"}));
        back.tick();

        Start chop = start("setting fastTickChop true", "setting tree MAHOGANY", "player 3709 3836 0", "run 50 on",
                "object 9034 3707 3836 0 Mahogany: Cut", "inventory 6332 1 Mahogany logs");
        assertTrue(actions(chop, 11).isEmpty());
        assertEquals(1, actions(chop, 1).size());
        assertTrue(chop.getClient().getActions().get(0).endsWith("Mahogany at 3707,3836,0"));
    }

    @Test
    void aFullInventoryIsDroppedOnlyWithBankingOff() throws Exception {
        Start drop = start(NEAR_CENTRE, TEAK, FULL_OF_TEAK);
        drop.tick();
        assertTrue(drop.getClient().getInventory().isEmpty());
        Start bank = start("setting bank true", NEAR_CENTRE, TEAK, FULL_OF_TEAK);
        assertTrue(actions(bank, 3).stream().noneMatch(action -> action.startsWith("drop")));
    }

    @Test
    void aBankTripWalksOpensDepositsAndEndsOnAnEmptyInventory() throws Exception {
        Start start = start("setting bank true", NEAR_CENTRE, FULL_OF_TEAK);
        List<String> actions = actions(start, 6);
        assertEquals(List.of("walk to 3740,3804,0", "open bank"), actions.subList(0, 2));
        assertEquals(28, start.getClient().getBank().size());
        assertFalse(start.getPlugin().getActive() || start.getClient().isBankOpen());
    }

    @Test
    void banking_keepsTheKeptItemsAndStopsWithoutTheNeededLogInTheBank() throws Exception {
        Start start = start("setting bank true", "player 3739 3803 0", "inventory 946 1 Knife",
                "inventory 6333 27 Teak logs");
        start.tick(4);
        assertEquals(27, start.getClient().getBank().size());
        assertEquals(1, start.getClient().getInventory().size());
        assertTrue(start.getPlugin().isPaintDisabled());
        int done = start.getClient().getActions().size();
        assertEquals(done, actions(start, 3).size());
    }

    @Test
    void banking_withdrawsTheNeededLogWhenTheBankHasIt() throws Exception {
        Start start = start("setting bank true", "player 3739 3803 0", "inventory 946 1 Knife",
                "inventory 6333 27 Teak logs", "bank 6332 3 Mahogany logs");
        start.tick(4);
        assertEquals(1, start.getClient().getInventory().stream().filter(item -> item.getId() == 6332).count());
        assertFalse(start.getPlugin().isPaintDisabled());
    }

    @Test
    void aNestOnTheGroundIsPickedUpOnlyWhenAskedFor() throws Exception {
        String nest = "ground 5073 3710 3835 0 Bird nest";
        assertEquals(List.of("pick up Bird nest"), actions(start("setting pickUpNest true", NEAR_CENTRE, nest), 1));
        Start left = start(NEAR_CENTRE, nest);
        left.tick();
        assertEquals(1, left.getClient().getGroundItems().size());
    }

    @Test
    void fletchingUsesTheKnifeOnTheLogsOfAFullInventoryOnly() throws Exception {
        assertEquals(List.of("use Knife on Teak logs"), actions(start("setting cutLogs true", NEAR_CENTRE, TEAK,
                "inventory 946 1 Knife", "inventory 6333 27 Teak logs"), 1));
        assertTrue(actions(start("setting cutLogs true", "player 3709 3834 0 867", TEAK,
                "inventory 946 1 Knife", "inventory 6333 26 Teak logs"), 1).isEmpty());
    }
}
