package net.minecraft;

/** Stand-in for the game's item registry. */
public class class_2378 {
    public class_2960 method_10221(class_1792 item) {
        return new class_2960(item.id());
    }
}
