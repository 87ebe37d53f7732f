package woodcutter.tasks;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum WoodcutTree {
    TEAK(6333, "Teak"),
    MAHOGANY(6332, "Mahogany"),
    REDWOOD(19669, "Redwood");

    private final int itemId;
    private final String treeName;
}
