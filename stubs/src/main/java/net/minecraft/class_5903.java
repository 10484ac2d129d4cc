package net.minecraft;

/** Stand-in for the game's subtitle packet. */
public record class_5903(class_2561 comp_2280) implements class_2596<Object> {
}
