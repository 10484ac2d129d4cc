package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's client: what the mod reads, and all that the player is shown, printed. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_634 network;
    public class_636 field_1761;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    private final class_374 toasts = new class_374();
    private final class_1144 sounds = new class_1144();
    /** Every line the player was shown: chat, action bar, toasts and sounds. */
    public final List<String> shown = new ArrayList<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_634 method_1562() {
        return network;
    }

    public class_374 method_1566() {
        return toasts;
    }

    public class_1144 method_1483() {
        return sounds;
    }

    /** Shows a line to the player: kept in {@link #shown} and printed without formatting codes. */
    public void show(String line) {
        final String plain = line.replaceAll("\u00a7.", "");
        shown.add(plain);
        System.out.println(plain);
    }
}
