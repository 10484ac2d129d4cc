package net.minecraft;

/** Stand-in for the game's damage types: the player ones the mod names. */
public final class class_8111 {
    public static final class_5321 field_42320 = new class_5321("field_42320");
    public static final class_5321 field_42332 = new class_5321("field_42332");
}
