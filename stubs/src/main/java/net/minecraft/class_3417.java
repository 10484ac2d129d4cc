package net.minecraft;

/** Stand-in for the game's sound list: the sound the mod names. */
public final class class_3417 {
    public static final class_3414 field_14709 = new class_3414("field_14709");
}
