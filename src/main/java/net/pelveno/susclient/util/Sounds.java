package net.pelveno.susclient.util;

import net.minecraft.class_1109;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/** Sounds through the game's sound manager. */
public final class Sounds {
    private Sounds() {
    }

    public static void play(class_3414 sound, float pitch) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4758(sound, pitch));
    }
}
