package net.minecraft;

/** Stand-in for the game's block state: a block and the light it gives off. */
public record class_2680(String block, int method_26213) {
    public static final class_2680 AIR = new class_2680("air", 0);
}
