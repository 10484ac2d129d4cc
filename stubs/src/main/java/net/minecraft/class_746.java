package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's client player. */
public class class_746 extends class_1657 {
    public boolean dead;

    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public boolean method_29504() {
        return dead;
    }

    /** Closes the open menu. */
    public void method_7346() {
        field_7512 = field_7498;
        class_310.method_1551().field_1755 = null;
    }

    /** A chat line, or with {@code overlay} the action bar. */
    public void method_7353(class_2561 text, boolean overlay) {
        class_310.method_1551().show((overlay ? "[action bar] " : "[chat] ") + text.getString());
    }
}
