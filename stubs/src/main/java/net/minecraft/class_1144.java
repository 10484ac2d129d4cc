package net.minecraft;

/** Stand-in for the game's sound manager: a sound played is shown. */
public class class_1144 {
    public void method_4873(class_1109 sound) {
        class_310.method_1551().show("[sound] " + sound.sound().id() + ", pitch " + sound.pitch());
    }
}
