package net.minecraft;

/** Stand-in for the game's light update packet. */
public record class_2676(int method_11558, int method_11554, class_6606 method_38600) implements class_2596<Object> {
}
