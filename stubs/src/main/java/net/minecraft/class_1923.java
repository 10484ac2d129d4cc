package net.minecraft;

/** Stand-in for the game's chunk position: a chunk's x and z packed in a long. */
public final class class_1923 {
    public static long method_8331(int x, int z) {
        return x & 0xFFFFFFFFL | (z & 0xFFFFFFFFL) << 32;
    }

    public static int method_8325(long key) {
        return (int) key;
    }

    public static int method_8332(long key) {
        return (int) (key >>> 32);
    }
}
