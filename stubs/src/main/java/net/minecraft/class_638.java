package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's client world: the blocks and entities that the example or a test puts in it. */
public class class_638 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    final Map<Integer, class_1297> entities = new HashMap<>();

    /** Lowest section, as in the overworld. */
    public int method_32891() {
        return -4;
    }

    public class_1297 method_8469(int id) {
        return entities.get(id);
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }

    public void set(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }
}
