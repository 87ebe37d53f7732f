// Stand-in for the client extension's bank locations: two of them.
package net.unethicalite.api.movement.pathfinder.model;

import java.util.Arrays;
import java.util.Comparator;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;

@Getter
@AllArgsConstructor
public enum BankLocation {
    FOSSIL_ISLAND_CAMP(new WorldArea(3738, 3802, 4, 4, 0)),
    LUMBER_YARD(new WorldArea(3300, 3490, 6, 6, 0));

    private final WorldArea area;

    public static BankLocation getNearest() {
        return Arrays.stream(values())
                .min(Comparator.comparingInt(bank -> Players.getLocal().distanceTo(bank.getArea().getCenter())))
                .orElse(null);
    }
}
