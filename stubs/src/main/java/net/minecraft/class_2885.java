package net.minecraft;

/** Stand-in for the game's block interaction packet. */
public record class_2885() implements class_2596<Object> {
}
