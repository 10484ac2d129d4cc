package net.pelveno.susclient.gui.hud;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_368;
import net.minecraft.class_374;

/** Toasts through the game's toast manager: an icon, a title in the given colour and a line of text. */
public final class Toasts {
    /** How long a toast stays. */
    private static final long SHOWN_MS = 5_000L;

    private Toasts() {
    }

    public static void add(class_1799 icon, String title, String text, int argb) {
        class_310.method_1551().method_1566().method_1999(new class_368() {
            private class_368.class_369 visibility = class_368.class_369.field_2210;
            private long shownAt = -1L;

            @Override
            public class_368.class_369 method_61988() {
                return visibility;
            }

            @Override
            public void method_61989(class_374 manager, long time) {
                if (shownAt < 0) shownAt = time;
                visibility = time - shownAt >= SHOWN_MS ? class_368.class_369.field_2209 : class_368.class_369.field_2210;
            }

            @Override
            public void method_1986(class_332 context, class_327 textRenderer, long startTime) {
                context.method_51427(icon, 8, 8);
                context.method_51433(textRenderer, title, 30, 7, argb, false);
                context.method_51433(textRenderer, text, 30, 18, 0xFFFFFFFF, false);
            }
        });
    }
}
