package net.minecraft;

import java.util.BitSet;
import java.util.List;

/** Stand-in for the game's light data: the block-light sections sent and their arrays. */
public record class_6606(BitSet method_38608, List<byte[]> method_38610) {
}
