package net.minecraft;

/** Stand-in for the game's chunk data packet. */
public record class_2672(int method_11523, int method_11524, class_6606 method_38599) implements class_2596<Object> {
}
