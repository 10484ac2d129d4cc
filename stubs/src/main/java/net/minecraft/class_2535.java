package net.minecraft;

/** Stand-in for the game's connection to the server. */
public class class_2535 {
    public boolean open = true;

    public boolean method_10758() {
        return open;
    }
}
