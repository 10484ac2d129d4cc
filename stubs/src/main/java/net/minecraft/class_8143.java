package net.minecraft;

/** Stand-in for the game's damage packet. */
public record class_8143(int comp_1267, class_6880 comp_1268, int comp_1269) implements class_2596<Object> {
}
