package net.minecraft;

/** Stand-in for the game's draw context: what is drawn is written down as text. */
public class class_332 {
    final StringBuilder drawn = new StringBuilder();

    public void method_51427(class_1799 stack, int x, int y) {
        drawn.append(" [").append(stack.method_7909().id()).append(']');
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.append(' ').append(text);
    }
}
