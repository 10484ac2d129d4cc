package net.minecraft;

import com.mojang.authlib.GameProfile;

/** Stand-in for the game's tab list entry. */
public record class_640(GameProfile method_2966) {
}
