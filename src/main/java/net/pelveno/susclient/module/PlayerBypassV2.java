package net.pelveno.susclient.module;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.pelveno.susclient.module.bypass2.PlayerBypassAutoRtp;
import net.pelveno.susclient.module.bypass2.PlayerBypassLightTracker;
import net.pelveno.susclient.module.setting.BooleanSetting;
import net.pelveno.susclient.module.setting.NumberSetting;
import net.pelveno.susclient.module.setting.TextSetting;

/**
 * Player Bypass V2: finds the lights that the server hides from the client, and runs Auto RTP to
 * look for them spot after spot.
 */
public final class PlayerBypassV2 {
    private static final String NAME = "Player Bypass V2";

    public final BooleanSetting autoRtp = new BooleanSetting("Auto RTP", false);
    public final TextSetting rtpCommand = new TextSetting("RTP Command", "rtp");
    public final NumberSetting scanTime = new NumberSetting("Scan Time", 5);
    public final NumberSetting rtpDelay = new NumberSetting("RTP Delay", 10);
    public final NumberSetting rtpTimeout = new NumberSetting("RTP Timeout", 15);
    public final NumberSetting maxRtps = new NumberSetting("Max RTPs", 0);
    public final BooleanSetting stopOnSuspect = new BooleanSetting("Stop On Suspect", false);
    public final TextSetting menuItem = new TextSetting("Menu Item", "");
    public final BooleanSetting sound = new BooleanSetting("Sound", true);
    public final BooleanSetting showCoordinates = new BooleanSetting("Show Coordinates", true);

    private final PlayerBypassAutoRtp autoRtpLoop = new PlayerBypassAutoRtp(this, autoRtp, rtpCommand,
        scanTime, rtpDelay, rtpTimeout, maxRtps, stopOnSuspect, menuItem, sound, showCoordinates);
    private boolean enabled;

    public PlayerBypassV2() {
        autoRtp.onChange(() -> {
            if (!enabled) return;
            if (autoRtp.enabled()) autoRtpLoop.start();
            else autoRtpLoop.stopByUser();
        });
    }

    /** Off stops a run and forgets the server cooldown; on, with Auto RTP on, starts a run. */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (!enabled) {
            autoRtpLoop.stopByUser();
            autoRtpLoop.forgetCooldown();
        } else if (autoRtp.enabled()) {
            autoRtpLoop.start();
        }
    }

    public void tick() {
        if (enabled) autoRtpLoop.tick();
    }

    /** Incoming packets: light goes to the tracker first, and a base light that no run takes is said here. */
    public void onPacket(class_2596<?> packet) {
        if (!enabled) return;
        final class_2338 base = PlayerBypassLightTracker.onPacket(packet);
        if (base != null && !autoRtpLoop.baseSpotted(base.method_10263(), base.method_10260(), false)) {
            say(body().good("Base light").text(" at ").value(base.method_10263() + ", " + base.method_10260()).text("."));
        }
        autoRtpLoop.onPacket(packet);
    }

    public void onPacketSent(class_2596<?> packet) {
        if (enabled) autoRtpLoop.onPacketSent(packet);
    }

    /** One chat line, prefixed with the module's name. */
    public void say(Body body) {
        class_310.method_1551().field_1705.method_1743()
            .method_1812(class_2561.method_43470("\u00a78[\u00a7b" + NAME + "\u00a78]\u00a7r " + body.line));
    }

    public void actionBar(String text) {
        final class_746 player = class_310.method_1551().field_1724;
        if (player != null) player.method_7353(class_2561.method_43470(text), true);
    }

    public static Body body() {
        return new Body();
    }

    /** A chat line made of styled pieces. */
    public static final class Body {
        private final StringBuilder line = new StringBuilder();

        public Body text(String piece) {
            return add("\u00a77", piece);
        }

        public Body value(String piece) {
            return add("\u00a7f", piece);
        }

        public Body good(String piece) {
            return add("\u00a7a", piece);
        }

        public Body warn(String piece) {
            return add("\u00a7e", piece);
        }

        public Body danger(String piece) {
            return add("\u00a7c", piece);
        }

        public Body name(String piece) {
            return add("\u00a7b", piece);
        }

        private Body add(String colour, String piece) {
            line.append(colour).append(piece);
            return this;
        }
    }
}
