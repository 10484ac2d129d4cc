package net.minecraft;

/** Stand-in for the game's chat command packet. */
public record class_7472() implements class_2596<Object> {
}
