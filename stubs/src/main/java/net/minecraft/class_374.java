package net.minecraft;

/** Stand-in for the game's toast manager: a toast is updated and drawn once, and what it drew is shown. */
public class class_374 {
    public void method_1999(class_368 toast) {
        final class_332 context = new class_332();
        toast.method_61989(this, 0L);
        if (toast.method_61988() == class_368.class_369.field_2210) toast.method_1986(context, new class_327(), 0L);
        class_310.method_1551().show("[toast]" + context.drawn);
    }
}
