package net.minecraft;

/** Stand-in for the game's menu slot. */
public class class_1735 {
    public final Object field_7871;
    public final int field_7874;
    private final class_1799 stack;

    public class_1735(Object inventory, int id, class_1799 stack) {
        this.field_7871 = inventory;
        this.field_7874 = id;
        this.stack = stack;
    }

    public class_1799 method_7677() {
        return stack;
    }
}
