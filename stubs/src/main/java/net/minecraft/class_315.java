package net.minecraft;

/** Stand-in for the game's options: the view distance in chunks. */
public class class_315 {
    public int viewDistance = 2;

    public int method_38521() {
        return viewDistance;
    }
}
