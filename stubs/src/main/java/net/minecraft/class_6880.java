package net.minecraft;

/** Stand-in for the game's registry entry: a damage type by its key. */
public record class_6880(class_5321 key) {
    public boolean method_40225(class_5321 other) {
        return key.equals(other);
    }
}
