package net.pelveno.susclient.module.bypass2;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.BitSet;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6606;

/**
 * What the server's light data gives away: a server may hide blocks from the client, but the block
 * light it sends still shows where light comes from. A light source that the client's world does not
 * show is a hidden source; one with a torch's light is a base light.
 */
public final class PlayerBypassLightTracker {
    /** A torch's light: a hidden source at this level is a base light. */
    private static final int BASE_LIGHT = 14;
    /** Hidden sources in one snapshot that flag its chunk. */
    private static final int FLAG_SOURCES = 2;
    /** The block itself and its six neighbours. */
    private static final int[][] AROUND = {{0, 0, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    private static final Long2ObjectOpenHashMap<ChunkLightSnapshot> SNAPSHOTS = new Long2ObjectOpenHashMap<>();
    /** Chunks that have shown a hidden source since this world was loaded. */
    private static final LongOpenHashSet SUSPECTS = new LongOpenHashSet();
    /** Chunks whose base light was already given back, so each is reported once. */
    private static final LongOpenHashSet BASES = new LongOpenHashSet();
    private static class_638 world;
    private static long revision;

    private PlayerBypassLightTracker() {
    }

    /** Moves on with each new snapshot. */
    public static long visibilityRevision() {
        return revision;
    }

    public static Long2ObjectMap<ChunkLightSnapshot> snapshots() {
        return SNAPSHOTS;
    }

    public static boolean isSuspect(long chunkKey) {
        return SUSPECTS.contains(chunkKey);
    }

    public static boolean isFlagged(long chunkKey, ChunkLightSnapshot snapshot) {
        return snapshot.hiddenSources() >= FLAG_SOURCES;
    }

    /**
     * Reads the light of a chunk data or light update packet into its chunk's snapshot. Returns the
     * block of a base light that the chunk shows for the first time, or null.
     */
    public static class_2338 onPacket(class_2596<?> packet) {
        if (packet instanceof class_2672 chunk) return read(chunk.method_11523(), chunk.method_11524(), chunk.method_38599());
        if (packet instanceof class_2676 update) return read(update.method_11558(), update.method_11554(), update.method_38600());
        return null;
    }

    private static class_2338 read(int chunkX, int chunkZ, class_6606 data) {
        final class_638 level = class_310.method_1551().field_1687;
        if (level == null) return null;
        if (level != world) {
            // Another world: nothing known there yet.
            world = level;
            SNAPSHOTS.clear();
            SUSPECTS.clear();
            BASES.clear();
        }
        final BitSet sections = data.method_38608();
        final List<byte[]> arrays = data.method_38610();
        int hidden = 0;
        int brightest = 0;
        class_2338 brightestAt = null;
        class_2338 base = null;
        int index = 0;
        for (int bit = sections.nextSetBit(0); bit >= 0; bit = sections.nextSetBit(bit + 1)) {
            final byte[] light = arrays.get(index++);
            // Bit 0 is the section below the lowest one.
            final int bottomY = (level.method_32891() - 1 + bit) << 4;
            for (int cell = 0; cell < 4096; cell++) {
                final int value = light(light, cell);
                if (value == 0 || !isSource(light, cell, value)) continue;
                final class_2338 pos = new class_2338((chunkX << 4) + (cell & 15), bottomY + (cell >> 8),
                    (chunkZ << 4) + (cell >> 4 & 15));
                if (shown(level, pos, value)) continue;
                hidden++;
                if (value > brightest) {
                    brightest = value;
                    brightestAt = pos;
                }
                if (value == BASE_LIGHT && base == null) base = pos;
            }
        }
        final long key = class_1923.method_8331(chunkX, chunkZ);
        SNAPSHOTS.put(key, new ChunkLightSnapshot(hidden, brightest, brightestAt));
        revision++;
        if (hidden > 0) SUSPECTS.add(key);
        return base != null && BASES.add(key) ? base : null;
    }

    /** Nibble {@code (y << 8) | (z << 4) | x} of a section's array, low nibble first. */
    private static int light(byte[] light, int cell) {
        return light[cell >> 1] >> ((cell & 1) << 2) & 15;
    }

    /** Whether a cell's light is above that of each of its neighbours within the section. */
    private static boolean isSource(byte[] light, int cell, int value) {
        final int x = cell & 15;
        final int z = cell >> 4 & 15;
        final int y = cell >> 8;
        return (x == 0 || light(light, cell - 1) < value) && (x == 15 || light(light, cell + 1) < value)
            && (z == 0 || light(light, cell - 16) < value) && (z == 15 || light(light, cell + 16) < value)
            && (y == 0 || light(light, cell - 256) < value) && (y == 15 || light(light, cell + 256) < value);
    }

    /** Whether the world shows the block, or a neighbour, giving off at least that light. */
    private static boolean shown(class_638 level, class_2338 pos, int value) {
        for (int[] step : AROUND) {
            final class_2338 near = new class_2338(pos.method_10263() + step[0], pos.method_10264() + step[1],
                pos.method_10260() + step[2]);
            if (level.method_8320(near).method_26213() >= value) return true;
        }
        return false;
    }
}
