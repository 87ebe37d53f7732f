// Stand-in for the game client's overlay panel: draws its title and lines as text, null as empty, then clears them.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;

public abstract class OverlayPanel {
    protected final PanelComponent panelComponent = new PanelComponent();
    @Getter
    @Setter
    private OverlayPosition position;
    // The text of each row drawn last
    @Getter
    private final List<String> drawn = new ArrayList<>();

    /**
     * Unlike the game client's panel, which hands drawing to PanelComponent and its own layout,
     * this stub places each row itself, one font height below the last, and records its text in
     * drawn.
     */
    public Dimension render(Graphics2D graphics) {
        Rectangle border = panelComponent.getBorder();
        int width = panelComponent.getPreferredSize().width;
        int rowHeight = graphics.getFontMetrics().getHeight();
        int y = border.y;
        drawn.clear();
        for (Object child : panelComponent.getChildren()) {
            y += rowHeight;
            if (child instanceof TitleComponent) {
                TitleComponent title = (TitleComponent) child;
                String text = Objects.toString(title.getText(), "");
                graphics.setColor(title.getColor());
                graphics.drawString(text, (width - graphics.getFontMetrics().stringWidth(text)) / 2, y);
                drawn.add(text);
            } else {
                LineComponent line = (LineComponent) child;
                String left = Objects.toString(line.getLeft(), "");
                String right = Objects.toString(line.getRight(), "");
                graphics.setColor(Color.WHITE);
                graphics.drawString(left, border.x, y);
                graphics.drawString(right, width - border.width - graphics.getFontMetrics().stringWidth(right), y);
                drawn.add(left + " " + right);
            }
        }
        panelComponent.getChildren().clear();
        return new Dimension(width, y + border.height);
    }

    @Getter
    @Setter
    public static class PanelComponent {
        private final List<Object> children = new ArrayList<>();
        private Rectangle border = new Rectangle();
        private Dimension preferredSize = new Dimension();
    }
}
