package net.pelveno.susclient.module;

import static net.pelveno.susclient.module.bypass2.PlayerBypassLightTrackerTest.chunk;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.*;
import net.pelveno.susclient.SusClient;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of Auto RTP through the module as SusClient creates it, on the stand-in game with real ticks. */
class PlayerBypassV2Test {
    private final class_310 mc = class_310.method_1551();
    private final class_638 world = new class_638();
    private final class_746 player = new class_746(world, new GameProfile(UUID.randomUUID(), "Me"));
    private final class_634 server = new class_634();
    private PlayerBypassV2 module;

    @BeforeEach
    void join() {
        mc.field_1687 = world;
        mc.field_1724 = player;
        mc.network = server;
        mc.field_1761 = new class_636();
        mc.field_1755 = null;
        mc.shown.clear();
        new SusClient().onInitializeClient();
        module = SusClient.playerBypassV2();
        module.scanTime.set(0.2);
        module.rtpDelay.set(0.2);
        module.setEnabled(true);
    }

    private void ticks(long ms) throws InterruptedException {
        for (final long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            module.tick();
        }
    }

    private void startAndLand() throws InterruptedException {
        module.autoRtp.set(true);
        ticks(30);
        player.pos = new class_243(player.pos.x() + 1_000, 64, 0);
        ticks(30);
    }

    private boolean shown(String part) {
        return mc.shown.stream().anyMatch(line -> line.contains(part));
    }

    private static class_7439 chat(String line) {
        return new class_7439(class_2561.method_43470(line), false);
    }

    @Test
    void startRefusedOffServerThenModuleOffAndOn() {
        mc.network = null;
        module.autoRtp.set(true);
        assertTrue(shown("Join a server first, Auto RTP is off."));
        assertFalse(module.autoRtp.enabled());

        mc.network = server;
        module.setEnabled(false);
        module.autoRtp.set(true);
        assertFalse(shown("Auto RTP started"), "the module is off");
        module.setEnabled(true);
        assertTrue(shown("Auto RTP started: /rtp"));
        module.setEnabled(false);
        assertTrue(shown("Auto RTP stopped after 0 RTPs."));
    }

    @Test
    void loopSendsLandsAndStopsByUser() throws InterruptedException {
        startAndLand();
        assertEquals(List.of("rtp"), server.commands);
        ticks(400);
        assertEquals(List.of("rtp", "rtp"), server.commands, "again after the scan and the delay");
        module.autoRtp.set(false);
        assertTrue(shown("Auto RTP stopped after 1 RTP."));
    }

    @Test
    void baseAndSuspectFound() throws InterruptedException {
        module.onPacket(chunk(0, 0, 14));
        assertTrue(shown("Base light at 0, 0."), "no run takes it");

        module.showCoordinates.set(false);
        startAndLand();
        module.onPacket(chunk(62, 0, 14));
        assertTrue(shown("Base found after 1 RTP. Auto RTP stopped."));
        assertTrue(shown("[toast] [field_8575] Base Found - Auto RTP after 1 RTP"));
        assertTrue(shown("[sound] field_14709"));
        assertFalse(shown("992"), "no coordinates");

        module.stopOnSuspect.set(true);
        module.autoRtp.set(false);
        startAndLand();
        module.onPacket(chunk(125, 0, 15, 15));
        ticks(30);
        assertTrue(shown("Suspect found after 1 RTP."));
    }

    @Test
    void serverRepliesAndCooldown() throws InterruptedException {
        server.players.add(new class_640(new GameProfile(UUID.randomUUID(), "Steve")));
        module.autoRtp.set(true);
        ticks(30);
        module.onPacket(chat("You must wait 2m before using this again"));
        assertTrue(shown("Server cooldown 2m 0s, Auto RTP waits."));
        module.autoRtp.set(false);
        module.autoRtp.set(true);
        assertTrue(shown("server cooldown 2m 0s left (turn Player Bypass V2 off and on to clear it)."));

        module.setEnabled(false);
        module.setEnabled(true);
        ticks(30);
        assertEquals(2, server.commands.size(), "the cooldown is forgotten");
        module.onPacket(chat("<Steve> Unknown or incomplete command"));
        assertTrue(module.autoRtp.enabled() && !shown("does not know"), "player chat is no reply");
        module.onPacket(chat("Unknown or incomplete command"));
        assertTrue(shown("The server does not know /rtp, check RTP Command. Auto RTP stopped."));
    }

    @Test
    void hitByPlayer() throws InterruptedException {
        final class_1657 enemy = new class_1657(world, new GameProfile(UUID.randomUUID(), "Steve"));
        startAndLand();
        module.onPacket(new class_8143(player.method_5628(), new class_6880(new class_5321("fall")), -1));
        assertFalse(shown("Hit by"));
        module.onPacket(new class_8143(player.method_5628(), new class_6880(new class_5321("mob")), enemy.method_5628()));
        assertTrue(shown("Hit by Steve, Auto RTP stopped (combat)."));
    }

    @Test
    void rtpMenuClickedButNotTheUsersMenu() throws InterruptedException {
        module.menuItem.set("overworld");
        module.autoRtp.set(true);
        ticks(30);
        final class_1703 menu = new class_1703(7);
        menu.field_7761.add(new class_1735(null, 0, class_1799.field_8037));
        menu.field_7761.add(new class_1735(null, 1, new class_1799(new class_1792("grass_block"), "\u00a7aOverworld")));
        menu.field_7761.add(new class_1735(new class_1661(), 2, new class_1799(new class_1792("dirt"), "Overworld")));
        player.field_7512 = menu;
        mc.field_1755 = new class_465();
        ticks(400);
        assertEquals(List.of(1), mc.field_1761.clicks);

        module.autoRtp.set(false);
        player.method_7346();
        module.autoRtp.set(true);
        ticks(30);
        module.onPacketSent(new class_2885());
        player.field_7512 = new class_1703(8);
        mc.field_1755 = new class_465();
        ticks(400);
        assertEquals(List.of(1), mc.field_1761.clicks, "the user's own menu");
        assertTrue(shown("paused, a menu is open"));
    }

    @Test
    void pausesAndEnds() throws InterruptedException {
        startAndLand();
        player.dead = true;
        ticks(30);
        assertTrue(shown("paused, you died"));
        server.connection.open = false;
        ticks(30);
        assertTrue(shown("Disconnected, Auto RTP stopped."));
    }
}
