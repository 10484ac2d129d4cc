package net.minecraft;

/** Stand-in for the game's title packet. */
public record class_5904(class_2561 comp_2281) implements class_2596<Object> {
}
