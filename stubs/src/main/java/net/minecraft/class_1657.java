package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's player: a profile, its own inventory menu and the menu open now. */
public class class_1657 extends class_1297 {
    private final GameProfile profile;
    public final class_1703 field_7498 = new class_1703(0);
    public class_1703 field_7512 = field_7498;

    public class_1657(class_638 world, GameProfile profile) {
        super(world);
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }
}
