package net.pelveno.susclient.module.bypass2;

import static net.pelveno.susclient.module.bypass2.PlayerBypassLightTracker.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.BitSet;
import java.util.List;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_6606;
import org.junit.jupiter.api.Test;

public class PlayerBypassLightTrackerTest {
    /** Chunk data whose section at y 64 to 79 has the given light levels at cells 0, 99, 198, ...: each a source. */
    public static class_2672 chunk(int chunkX, int chunkZ, int... levels) {
        final byte[] light = new byte[2048];
        for (int i = 0; i < levels.length; i++) light[i * 99 >> 1] |= (byte) (levels[i] << ((i * 99 & 1) << 2));
        final BitSet sections = new BitSet();
        sections.set(9);
        return new class_2672(chunkX, chunkZ, new class_6606(sections, List.of(light)));
    }

    @Test
    void hiddenSourcesMakeBaseLightsAndSuspects() {
        final class_638 world = new class_638();
        class_310.method_1551().field_1687 = world;
        world.set(new class_2338(0, 64, 0), new class_2680("glowstone", 15));
        final long revision = visibilityRevision();

        assertNull(onPacket(chunk(0, 0, 15)), "a visible lamp");
        assertFalse(isSuspect(class_1923.method_8331(0, 0)));
        assertEquals(new class_2338(32, 64, 48), onPacket(chunk(2, 3, 14)), "a hidden torch");

        final long key = class_1923.method_8331(1, 0);
        assertNull(onPacket(chunk(1, 0, 15)));
        assertTrue(isSuspect(key));
        assertFalse(isFlagged(key, snapshots().get(key)));
        onPacket(chunk(1, 0, 13, 15));
        assertTrue(isFlagged(key, snapshots().get(key)));
        assertEquals(new class_2338(19, 64, 6), snapshots().get(key).brightestAt());
        assertEquals(revision + 4, visibilityRevision());

        class_310.method_1551().field_1687 = new class_638();
        onPacket(chunk(0, 0));
        assertFalse(isSuspect(key), "another world starts afresh");
    }
}
