// Stand-in for the game client's overlay row: a text on the left and one on the right.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LineComponent {
    String left;
    String right;
}
