package net.pelveno.susclient.module.bypass2;

import net.minecraft.class_2338;

/** What a chunk's latest light data shows: how many hidden light sources, and the brightest one (null when none). */
public record ChunkLightSnapshot(int hiddenSources, int brightest, class_2338 brightestAt) {
}
