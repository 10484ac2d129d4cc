package net.pelveno.susclient.example;

import com.mojang.authlib.GameProfile;

import java.util.BitSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_6606;
import net.minecraft.class_746;
import net.pelveno.susclient.SusClient;
import net.pelveno.susclient.module.PlayerBypassV2;

/**
 * The example: plays the stand-in game and its server. It does the host's part (Fabric starts the mod,
 * the Mixins hand it ticks and packets) and answers each RTP command: a teleport far away and the light
 * of the chunks around the new spot. At the third spot a torch is hidden under what the client sees as stone.
 */
public final class AutoRtpExample {
    private AutoRtpExample() {
    }

    public static void main(String[] args) throws InterruptedException {
        final class_310 mc = class_310.method_1551();
        final class_638 world = new class_638();
        final class_746 player = new class_746(world, new GameProfile(UUID.randomUUID(), "Player"));
        final class_634 server = new class_634();
        mc.field_1687 = world;
        mc.field_1724 = player;
        mc.network = server;
        mc.field_1761 = new class_636();

        new SusClient().onInitializeClient();
        final PlayerBypassV2 module = SusClient.playerBypassV2();
        module.scanTime.set(1);
        module.rtpDelay.set(1);
        module.setEnabled(true);
        module.autoRtp.set(true);

        int answered = 0;
        final long end = System.currentTimeMillis() + 30_000L;
        while (System.currentTimeMillis() < end && !mc.shown.stream().anyMatch(line -> line.contains("Base found"))) {
            if (server.commands.size() > answered) {
                answered++;
                final int x = 1_500 * answered;
                final int z = -1_000 * answered;
                player.pos = new class_243(x + 0.5, 64, z + 0.5);
                System.out.println("[server] /" + server.commands.get(answered - 1) + ": teleported to " + x + ", " + z);
                for (int cx = (x >> 4) - 2; cx <= (x >> 4) + 2; cx++) {
                    for (int cz = (z >> 4) - 2; cz <= (z >> 4) + 2; cz++) {
                        final boolean base = answered == 3 && cx == (x >> 4) + 1 && cz == (z >> 4);
                        module.onPacket(new class_2672(cx, cz, light(world, cx, cz, base)));
                    }
                }
            }
            module.tick();
            Thread.sleep(50L);
        }
        System.out.println("[example] ended after " + answered + " RTP commands");
    }

    /** Light data of the section at y 64 to 79: dark, or lit by a torch that the world shows as stone. */
    private static class_6606 light(class_638 world, int chunkX, int chunkZ, boolean torch) {
        final byte[] light = new byte[2048];
        if (torch) {
            world.set(new class_2338((chunkX << 4) + 5, 66, (chunkZ << 4) + 7), new class_2680("stone", 0));
            for (int cell = 0; cell < 4096; cell++) {
                final int level = 14 - Math.abs((cell & 15) - 5) - Math.abs((cell >> 8) - 2) - Math.abs((cell >> 4 & 15) - 7);
                if (level > 0) light[cell >> 1] |= (byte) (level << ((cell & 1) << 2));
            }
        }
        final BitSet sections = new BitSet();
        // Bit 0 is the section below the lowest one (-4), so y 64 is bit 9.
        sections.set(9);
        return new class_6606(sections, List.of(light));
    }
}
