package com.mojang.authlib;

import java.util.UUID;

/** Stand-in for Mojang's authlib game profile. */
public record GameProfile(UUID id, String name) {
}
