package net.minecraft;

/** Stand-in for the game's chat message packet. */
public record class_7439(class_2561 comp_763, boolean comp_906) implements class_2596<Object> {
}
