// Stand-in for the client extension's bank: opens inside a bank location, moves items to and from the inventory.
package net.unethicalite.api.items;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.pathfinder.model.BankLocation;
import net.unethicalite.client.Static;

public class Bank {
    public enum WithdrawMode {
        ITEM
    }

    public static boolean isOpen() {
        return Static.getClient().isBankOpen();
    }

    public static boolean open() {
        if (Arrays.stream(BankLocation.values()).noneMatch(bank -> bank.getArea().contains(Players.getLocal()))) {
            return false;
        }
        Static.getClient().setBankOpen(true);
        Static.getClient().act("open bank");
        return true;
    }

    public static void close() {
        Static.getClient().setBankOpen(false);
        Static.getClient().act("close bank");
    }

    public static boolean contains(int... ids) {
        return Static.getClient().getBank().stream().anyMatch(Inventory.ids(ids));
    }

    /**
     * The mode argument is ignored here, so items always move as they lie in the bank; the client
     * extension's withdraw uses it to choose between items and notes.
     */
    public static void withdraw(int id, int amount, WithdrawMode mode) {
        Client client = Static.getClient();
        move(client.getBank().stream().filter(Inventory.ids(id)).limit(amount).collect(Collectors.toList()),
                client.getBank(), client.getInventory(), "withdraw ");
    }

    public static void depositAllExcept(int... ids) {
        Client client = Static.getClient();
        move(client.getInventory().stream().filter(Inventory.ids(ids).negate()).collect(Collectors.toList()),
                client.getInventory(), client.getBank(), "deposit ");
    }

    private static void move(List<Item> items, List<Item> from, List<Item> to, String action) {
        for (Item item : items) {
            from.remove(item);
            to.add(item);
            Static.getClient().act(action + item.getName());
        }
    }
}
