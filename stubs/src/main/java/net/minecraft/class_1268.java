package net.minecraft;

/** Stand-in for the game's hands. */
public enum class_1268 {
    field_5808
}
