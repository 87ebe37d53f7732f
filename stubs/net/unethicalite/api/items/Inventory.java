// Stand-in for the client extension's inventory of 28 slots.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Inventory {
    private static List<Item> items() {
        return Static.getClient().getInventory();
    }

    static Predicate<Item> ids(int... ids) {
        return item -> Arrays.stream(ids).anyMatch(id -> id == item.getId());
    }

    public static Item getFirst(Predicate<Item> filter) {
        return items().stream().filter(filter).findFirst().orElse(null);
    }

    public static Item getFirst(int... ids) {
        return getFirst(ids(ids));
    }

    public static boolean contains(Predicate<Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean isEmpty() {
        return items().isEmpty();
    }

    public static boolean isFull() {
        return items().size() >= 28;
    }

    public static void dropAll(Predicate<Item> filter) {
        for (Item item : items().stream().filter(filter).collect(Collectors.toList())) {
            items().remove(item);
            Static.getClient().act("drop " + item.getName());
        }
    }

    public static void dropAll(int... ids) {
        dropAll(ids(ids));
    }
}
