package net.minecraft;

/** Stand-in for the game's item list: the items the mod names. */
public final class class_1802 {
    public static final class_1792 field_8575 = new class_1792("field_8575");
    public static final class_1792 field_27070 = new class_1792("field_27070");
}
