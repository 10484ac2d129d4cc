package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's interaction manager: records the slot clicks, for the example's server. */
public class class_636 {
    public final List<Integer> clicks = new ArrayList<>();

    public void method_2906(int syncId, int slot, int button, class_1713 action, class_1657 player) {
        clicks.add(slot);
    }
}
