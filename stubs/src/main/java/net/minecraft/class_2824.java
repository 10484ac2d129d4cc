package net.minecraft;

/** Stand-in for the game's entity interaction packet: an attack or an interaction. */
public record class_2824(boolean attack) implements class_2596<Object> {
    public void method_34209(class_5908 handler) {
        if (attack) handler.method_34218();
        else handler.method_34219(class_1268.field_5808);
    }

    public interface class_5908 {
        void method_34219(class_1268 hand);

        void method_34220(class_1268 hand, class_243 location);

        void method_34218();
    }
}
