package net.minecraft;

/** Stand-in for the game's chat HUD: a line added is shown. */
public class class_338 {
    public void method_1812(class_2561 text) {
        class_310.method_1551().show("[chat] " + text.getString());
    }
}
