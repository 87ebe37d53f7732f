// Stand-in for the game client's start: reads a plain world file, loads the plug-in into it as the client does
// (injectors, event bus, start), runs the world's ticks, draws the plug-in's overlay into a PNG and stops the plug-in.
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.woodcutting.SquireWoodcutterPlugin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import lombok.Getter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.api.events.ExperienceGained;
import net.unethicalite.client.Static;

@Getter
public class Start {
    private final Client client = new Client();
    private final EventBus eventBus = new EventBus();
    private final OverlayManager overlayManager = new OverlayManager();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<Integer, List<Object>> events = new HashMap<>();
    private final SquireWoodcutterPlugin plugin = new SquireWoodcutterPlugin();
    private int ticks = 0;

    public Start(List<String> world) {
        world.forEach(line -> read(line.trim()));
        Static.setClient(client);
    }

    public static void main(String[] args) throws Exception {
        Start start = new Start(Files.readAllLines(Path.of(args[0])));
        start.startPlugin();
        start.tick(start.getTicks());
        start.draw(Path.of(args.length > 1 ? args[1] : "overlay.png")).forEach(line -> System.out.println("overlay: " + line));
        start.stopPlugin();
    }

    private void read(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String kind = line.split("\\s+")[0];
        // The name or text that ends a line may hold spaces
        String[] w = line.split("\\s+", kind.equals("object") || kind.equals("ground") ? 6 : kind.equals("player") ? 0 : 4);
        switch (kind) {
            case "setting":
                settings.put(w[1], w[2]);
                break;
            case "player":
                client.getLocalPlayer().setWorldLocation(point(w, 1));
                client.getLocalPlayer().setAnimation(w.length > 4 ? Integer.parseInt(w[4]) : -1);
                break;
            case "run":
                client.setRunEnergy(Integer.parseInt(w[1]));
                client.setRunEnabled(w[2].equals("on"));
                break;
            case "object":
                String[] nameAndActions = w[5].split(":\\s*", 2);
                client.getObjects().add(new TileObject(Integer.parseInt(w[1]), nameAndActions[0], point(w, 2),
                        nameAndActions[1].split(",\\s*")));
                break;
            case "ground":
                client.getGroundItems().add(new TileItem(Integer.parseInt(w[1]), w[5], point(w, 2)));
                break;
            case "inventory":
            case "bank":
                List<Item> items = kind.equals("bank") ? client.getBank() : client.getInventory();
                for (int i = 0; i < Integer.parseInt(w[2]); i++) {
                    items.add(new Item(Integer.parseInt(w[1]), w[3]));
                }
                break;
            case "chat":
                at(w[1]).add(new ChatMessage(ChatMessageType.valueOf(w[2]), w[3]));
                break;
            case "xp":
                at(w[1]).add(new ExperienceGained(Skill.valueOf(w[2])));
                break;
            case "ticks":
                ticks = Integer.parseInt(w[1]);
                break;
            default:
                throw new IllegalArgumentException("Unknown line in the world file: " + line);
        }
    }

    private static WorldPoint point(String[] w, int from) {
        return new WorldPoint(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private List<Object> at(String tick) {
        return events.computeIfAbsent(Integer.parseInt(tick), key -> new ArrayList<>());
    }

    // As the client does: a child injector of the client's binds the plug-in and installs it as a module
    public void startPlugin() throws Exception {
        Injector injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(ConfigManager.class).toInstance(new ConfigManager(settings));
            binder.bind(OverlayManager.class).toInstance(overlayManager);
        });
        plugin.setInjector(injector.createChildInjector(
                binder -> binder.bind(SquireWoodcutterPlugin.class).toInstance(plugin), plugin));
        // The plug-in is registered for events before startUp here, whereas the game client's
        // plug-in manager calls startUp first and registers it afterwards.
        eventBus.register(plugin);
        plugin.startUp();
    }

    // One game tick: the player's walk ends, then this tick's events, then the tick itself
    public void tick() {
        client.tick();
        events.getOrDefault(client.getTickCount(), List.of()).forEach(eventBus::post);
        eventBus.post(new GameTick());
        System.out.println("tick " + client.getTickCount() + ": task " + plugin.getManager().getCurrentTask());
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            tick();
        }
    }

    // Draws the overlays into a PNG and gives back the rows they drew
    public List<String> draw(Path png) throws IOException {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(40, 40, 40));
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        List<String> rows = new ArrayList<>();
        for (OverlayPanel overlay : overlayManager.getOverlays()) {
            Dimension size = overlay.render(graphics);
            if (size != null) {
                rows.addAll(overlay.getDrawn());
            }
        }
        graphics.dispose();
        ImageIO.write(image, "png", png.toFile());
        return rows;
    }

    public void stopPlugin() throws Exception {
        // The plug-in shuts down while still registered here, whereas the game client's plug-in
        // manager unregisters it from the event bus before calling shutDown.
        plugin.shutDown();
        eventBus.unregister(plugin);
    }
}
