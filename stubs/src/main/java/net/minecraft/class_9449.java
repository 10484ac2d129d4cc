package net.minecraft;

/** Stand-in for the game's item pick packet. */
public record class_9449() implements class_2596<Object> {
}
