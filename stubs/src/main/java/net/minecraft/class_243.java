package net.minecraft;

/** Stand-in for the game's position vector. */
public record class_243(double x, double y, double z) {
    public double method_1025(class_243 other) {
        final double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
