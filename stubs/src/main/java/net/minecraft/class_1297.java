package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's entity: an id, a world it is put in, and a position. */
public class class_1297 {
    private static int lastId;
    private final int id = ++lastId;
    private final UUID uuid = UUID.randomUUID();
    public class_638 world;
    public class_243 pos = new class_243(0, 64, 0);

    public class_1297(class_638 world) {
        this.world = world;
        world.entities.put(id, this);
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_638 method_73183() {
        return world;
    }

    public class_243 method_73189() {
        return pos;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }
}
