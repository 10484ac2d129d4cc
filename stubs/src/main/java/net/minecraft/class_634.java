package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's network handler: records the commands sent, for the example's server. */
public class class_634 {
    public final class_2535 connection = new class_2535();
    public final List<class_640> players = new ArrayList<>();
    public final List<String> commands = new ArrayList<>();

    public class_2535 method_48296() {
        return connection;
    }

    public void method_45730(String command) {
        commands.add(command);
    }

    public List<class_640> method_2880() {
        return players;
    }
}
