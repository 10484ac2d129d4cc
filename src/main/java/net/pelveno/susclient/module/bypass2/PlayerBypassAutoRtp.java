package net.pelveno.susclient.module.bypass2;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import net.pelveno.susclient.gui.hud.Toasts;
import net.pelveno.susclient.module.PlayerBypassV2;
import net.pelveno.susclient.module.setting.BooleanSetting;
import net.pelveno.susclient.module.setting.NumberSetting;
import net.pelveno.susclient.module.setting.TextSetting;
import net.pelveno.susclient.util.Sounds;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2596;
import net.minecraft.class_2824;
import net.minecraft.class_2885;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_7439;
import net.minecraft.class_746;
import net.minecraft.class_7472;
import net.minecraft.class_7923;
import net.minecraft.class_8111;
import net.minecraft.class_8143;
import net.minecraft.class_9449;

/**
 * Automatic {@code /rtp} loop for Player Bypass V2: sends the RTP command, waits for the teleport,
 * scans each spot and stops when a base or a new suspect chunk is found.
 *
 * <ul>
 *   <li>{@code tick()} reads the world (position, death, disconnect, open menus);
 *   <li>{@code onPacket()} hears the server (reply text, damage from players);
 *   <li>{@code onPacketSent()} notices the user's own interactions;
 *   <li>{@code baseSpotted} is called when a base light is found.
 * </ul>
 */
public final class PlayerBypassAutoRtp {
    /** A move bigger than this (squared distance) counts as a teleport. */
    private static final double TELEPORT_DISTANCE_SQ = 16.0D * 16.0D;

    /** How long after sending the command server text is still read as a possible reply. */
    private static final long REPLY_WINDOW_MS = 5_000L;
    /** Replies that stop the run only count within this time after sending the command. */
    private static final long STOP_REPLY_WINDOW_MS = 2_500L;
    /** How long the loop is held while a foreign menu is open. */
    private static final long RESUME_GRACE_MS = 1_000L;
    /** How long the loop is held while dead and right after respawning. */
    private static final long RESPAWN_GRACE_MS = 3_000L;
    /** How long the world may be missing before the run stops. */
    private static final long OFFLINE_LIMIT_MS = 30_000L;
    /** Wait after the RTP menu shows up before clicking in it. */
    private static final long MENU_CLICK_DELAY_MS = 300L;
    /** How long an empty or incomplete menu is given to fill before it counts as final. */
    private static final long MENU_FILL_MS = 2_500L;
    /** A new menu counts as ours only this long after the command or the last menu click. */
    private static final long MENU_CLAIM_MS = 4_000L;
    /** Menu clicks per attempt before the run assumes the menu keeps opening and stops. */
    private static final int MAX_MENU_CLICKS = 3;
    /** How many item names the menu error lists. */
    private static final int MENU_NAMES_SHOWN = 10;
    /** Server cooldowns at least this long are announced in chat. */
    private static final long LONG_COOLDOWN_MS = 60_000L;
    /** The action bar is rewritten at most this often when nothing else changed. */
    private static final long BAR_REFRESH_MS = 2_000L;
    /** Sentinel for "no chunk". */
    private static final long NO_CHUNK = Long.MIN_VALUE;

    /** Sentinel for "not yet" timestamps. */
    private static final long NEVER = Long.MIN_VALUE;

    private final PlayerBypassV2 module;
    private final BooleanSetting enabled;
    private final TextSetting command;
    private final NumberSetting scanTime;
    private final NumberSetting delay;
    private final NumberSetting timeout;
    private final NumberSetting maxRtps;
    private final BooleanSetting stopOnSuspect;
    private final TextSetting menuItem;
    private final BooleanSetting sound;
    private final BooleanSetting showCoordinates;

    private final AutoRtpLoop loop = new AutoRtpLoop();

    /** Suspects already known before the current RTP; only new ones end the run. */
    private final LongOpenHashSet knownSuspects = new LongOpenHashSet();

    /** Set by {@link #start} and cleared on stop, so a stop is reported even when the loop is idle. */
    private boolean listening;

    // ---- per-run state ------------------------------------------------------------------

    private class_2535 link;
    private class_638 level;
    private class_243 anchor;
    /** Chunk the run started in; findings around it are ignored until the first landing. */
    private int startChunkX;
    private int startChunkZ;
    private boolean wasDead;
    private long offlineSince;
    private long lastRevision;
    /** Whether the last attempt reached a clear scan, as opposed to timing out. */
    private boolean lastTryLanded;
    /** When the RTP command was last sent. */
    private long commandSentAt = NEVER;
    /** When the user last interacted with the world or a menu; written from the packet-send path. */
    private volatile long userActionAt = NEVER;
    /** Deadline of the last cooldown announced in chat, so each long cooldown is announced once. */
    private long noticedCooldownUntil;
    /** Last action bar text and when it was written. */
    private String lastBar = "";
    private long lastBarAt;

    // ---- open menu ----------------------------------------------------------------------

    /** Container id of the RTP menu being handled, or -1. */
    private int menuId = -1;
    /** Container id of a menu that was seen and judged not ours, or -1. */
    private int ignoredMenuId = -1;
    private long menuSeenAt;
    private boolean menuClicked;
    /** Menu clicks in the current attempt, so a command that keeps opening menus cannot click forever. */
    private int menuClicks;
    private long lastMenuClickAt;

    public PlayerBypassAutoRtp(PlayerBypassV2 module,
                               BooleanSetting enabled, TextSetting command,
                               NumberSetting scanTime, NumberSetting delay, NumberSetting timeout,
                               NumberSetting maxRtps, BooleanSetting stopOnSuspect,
                               TextSetting menuItem,
                               BooleanSetting sound, BooleanSetting showCoordinates) {
        this.module = module;
        this.enabled = enabled;
        this.command = command;
        this.scanTime = scanTime;
        this.delay = delay;
        this.timeout = timeout;
        this.maxRtps = maxRtps;
        this.stopOnSuspect = stopOnSuspect;
        this.menuItem = menuItem;
        this.sound = sound;
        this.showCoordinates = showCoordinates;
    }

    public boolean running() {
        return loop.running();
    }

    // ---- lifecycle ----------------------------------------------------------------------

    public void start() {
        if (loop.running()) return;

        final class_310 mc = class_310.method_1551();
        final class_746 player = mc.field_1724;
        final class_634 connection = mc.method_1562();
        if (player == null || mc.field_1687 == null || connection == null || !connection.method_48296().method_10758()) {
            module.say(PlayerBypassV2.body().warn("Join a server first").text(", Auto RTP is off."));
            enabled.set(false);
            return;
        }

        final long now = System.currentTimeMillis();
        final AutoRtpLoop.Config config = config();
        loop.start(now, config);
        link = connection.method_48296();
        level = mc.field_1687;
        anchor = player.method_73189();
        startChunkX = player.method_24515().method_10263() >> 4;
        startChunkZ = player.method_24515().method_10260() >> 4;
        wasDead = player.method_29504();
        offlineSince = 0L;
        lastRevision = PlayerBypassLightTracker.visibilityRevision();
        lastTryLanded = false;
        noticedCooldownUntil = 0L;
        lastBar = "";
        resetMenu();

        rememberSuspects();
        listening = true;

        PlayerBypassV2.Body body = PlayerBypassV2.body().good("Auto RTP started").text(": ")
            .value("/" + command()).text(", ")
            .value(seconds(config.scanMs())).text(" scan per spot, at least ")
            .value(seconds(config.delayMs())).text(" between RTPs");
        if (config.maxRtps() > 0) body.text(", max ").value(String.valueOf(config.maxRtps()));
        long cooldown = loop.cooldownLeft(now);
        if (cooldown > 0) {
            // Already announced here, so noticeCooldown does not repeat it.
            noticedCooldownUntil = now + cooldown;
            body.text(", server cooldown ").value(seconds(cooldown)).text(" left");
            if (cooldown >= LONG_COOLDOWN_MS) {
                body.text(" (turn Player Bypass V2 off and on to clear it)");
            }
        }
        module.say(body.text("."));
    }

    public void stopByUser() {
        if (!loop.running()) {
            listening = false;
            return;
        }
        stop(PlayerBypassV2.body().text("Auto RTP stopped after ")
            .value(String.valueOf(loop.landings())).text(rtpWord(loop.landings())).text("."));
    }

    public void forgetCooldown() {
        loop.forgetCooldown();
    }

    /** Stops the run and, if it was running and there is a reason, says it. */
    private void stop(PlayerBypassV2.Body why) {
        final boolean wasRunning = loop.running() || listening;
        loop.stop();
        listening = false;
        resetMenu();
        link = null;
        level = null;
        anchor = null;
        if (wasRunning && why != null) module.say(why);
    }

    /** {@link #stop} plus a hint on how to start the run again. */
    private void stopWithRestartHint(PlayerBypassV2.Body why) {
        stop(why.text(" Turn ").value("Auto RTP").text(" off and on to start again."));
    }

    // ---- the milestones ------------------------------------------------------------------

    /**
     * A base light was found at the given block. Returns whether it ended the run; findings around
     * the start spot are ignored until the first landing.
     */
    public boolean baseSpotted(int blockX, int blockZ, boolean disconnecting) {
        if (!loop.running() || atStartSpot(blockX >> 4, blockZ >> 4)) return false;
        found("Base", blockX, blockZ, disconnecting);
        return true;
    }

    private void found(String what, int blockX, int blockZ, boolean disconnecting) {
        final class_310 mc = class_310.method_1551();
        final class_746 player = mc.field_1724;
        final boolean landed = loop.phase() == AutoRtpLoop.Phase.TELEPORTING;
        // A world change counts as a move too.
        final boolean actuallyTeleported = player != null && anchor != null
            && (player.method_73183() != level
                || player.method_73189().method_1025(anchor) > TELEPORT_DISTANCE_SQ);
        // The RTP was sent but the player has not moved yet.
        final boolean stillPending = loop.awaitingTeleport() && player != null && !actuallyTeleported;

        final int landings = loop.landings() + (landed && actuallyTeleported ? 1 : 0);
        final boolean showPos = showCoordinates.enabled();
        PlayerBypassV2.Body body = PlayerBypassV2.body().good(what + " found");
        if (showPos) {
            body.text(" at ").value(blockX + ", " + blockZ);
        }
        stopWithRestartHint(body.text(" after ").value(String.valueOf(landings))
            .text(rtpWord(landings) + ". Auto RTP stopped."));
        if (stillPending && !disconnecting) {
            module.say(PlayerBypassV2.body().warn("Your /" + command() + " is still pending")
                .text(": move a little to cancel it (most servers cancel a teleport when you move),")
                .text(" or the server may still teleport you away."));
        }

        String where = showPos ? "at " + blockX + ", " + blockZ
                               : "after " + landings + rtpWord(landings);
        Toasts.add(new class_1799(what.equals("Base") ? class_1802.field_8575 : class_1802.field_27070),
            what + " Found - Auto RTP", where, 0xFFD99A00);
        if (sound.enabled()) Sounds.play(class_3417.field_14709, 1f);
    }

    // ---- tick ----------------------------------------------------------------------------

    public void tick() {
        if (!loop.running()) return;

        final class_310 mc = class_310.method_1551();
        final class_746 player = mc.field_1724;
        final class_634 connection = mc.method_1562();
        final long now = System.currentTimeMillis();

        // The connection the run started on must still be the current one.
        if (link == null || !link.method_10758() || (connection != null && connection.method_48296() != link)) {
            stopWithRestartHint(PlayerBypassV2.body().warn("Disconnected").text(", Auto RTP stopped."));
            return;
        }
        if (player == null || mc.field_1687 == null || connection == null || mc.field_1761 == null) {
            if (offlineSince == 0L) offlineSince = now;
            if (now - offlineSince > OFFLINE_LIMIT_MS) {
                stopWithRestartHint(PlayerBypassV2.body().warn("No world for 30s").text(", Auto RTP stopped."));
            }
            return;
        }
        offlineSince = 0L;

        final AutoRtpLoop.Config config = config();

        // ---- senses ----
        final long revision = PlayerBypassLightTracker.visibilityRevision();
        if (revision != lastRevision) {
            lastRevision = revision;
            loop.dataArrived(now);
        }

        if (player.method_29504()) {
            if (!wasDead) {
                wasDead = true;
                loop.interrupt(now, config);
                resetMenu();
            }
            loop.holdUntil(now + RESPAWN_GRACE_MS);
            bar(now, label(config) + " - paused, you died", now - lastBarAt >= BAR_REFRESH_MS);
            return;
        }
        if (wasDead) {
            wasDead = false;
            // The respawn point is the new anchor, so the respawn move is not taken as a landing.
            level = mc.field_1687;
            anchor = player.method_73189();
            loop.holdUntil(now + RESPAWN_GRACE_MS);
        }

        final boolean worldChanged = mc.field_1687 != level;
        if (worldChanged) {
            level = mc.field_1687;
            knownSuspects.clear();
        }
        if (worldChanged || (anchor != null && player.method_73189().method_1025(anchor) > TELEPORT_DISTANCE_SQ)) {
            switch (loop.phase()) {
                case TELEPORTING -> land(player, now, config);

                // Moved again while scanning: scan from the new spot.
                case SCANNING -> {
                    anchor = player.method_73189();
                    loop.relanded(now, config);
                }

                default -> {
                    if (loop.landedLate(now, config)) {
                        anchor = player.method_73189();
                        closeMenu(player);
                        resetMenu();
                    } else if (worldChanged) {
                        stopWithRestartHint(PlayerBypassV2.body().warn("World changed")
                            .text(", Auto RTP stopped."));
                        return;
                    }
                }
            }
        }

        // Suspects that flood in right after a world change are ignored for this tick.
        if (stopOnSuspect.enabled() && !worldChanged) {
            final long suspect = newSuspectNear(mc, player);
            if (suspect != NO_CHUNK) {
                found("Suspect", (class_1923.method_8325(suspect) << 4) + 8,
                    (class_1923.method_8332(suspect) << 4) + 8, false);
                return;
            }
        }

        if (handleMenu(mc, player, now, config)) return;

        // A screen other than our RTP menu pauses the loop.
        String pause = mc.field_1755 != null && !ourMenuOpen(mc, player) ? "a menu is open" : null;
        if (pause != null) loop.holdUntil(now + RESUME_GRACE_MS);

        switch (loop.tick(now, config)) {
            case SEND -> send(player, connection, now);
            case TIMED_OUT -> {
                lastTryLanded = false;
                closeMenu(player);
            }
            case SCAN_CLEAR -> lastTryLanded = true;
            case LIMIT -> {
                stopWithRestartHint(PlayerBypassV2.body().text("Max RTPs reached (")
                    .value(String.valueOf(config.maxRtps())).text("), no base found. Auto RTP stopped."));
                return;
            }
            case GAVE_UP -> {
                closeMenu(player);
                stopWithRestartHint(PlayerBypassV2.body().warn("No teleport after 5 tries").text(", check ")
                    .value("RTP Command").text(" and ").value("Menu Item").text(". Auto RTP stopped."));
                return;
            }
            default -> {
            }
        }

        progress(now, pause, config);
    }

    // ---- commands ------------------------------------------------------------------------

    private void send(class_746 player, class_634 connection, long now) {
        // Each RTP starts fresh: new anchor, no menu, and the suspects known so far are not new.
        anchor = player.method_73189();
        resetMenu();
        rememberSuspects();
        commandSentAt = now;
        // Our own command packet must not count as a user action.
        sendingCommand = true;
        try {
            connection.method_45730(command());
        } finally {
            sendingCommand = false;
        }
    }

    private void land(class_746 player, long now, AutoRtpLoop.Config config) {
        anchor = player.method_73189();
        closeMenu(player);
        resetMenu();
        loop.landed(now, config);
    }

    // ---- packets -------------------------------------------------------------------------

    /** Incoming packets: damage and server text while the loop is running. */
    public void onPacket(class_2596<?> packet) {
        if (!loop.running()) return;

        if (packet instanceof class_8143 damage) {
            onDamage(damage);
        } else if (packet instanceof class_7439 chatLine) {
            // Only non-overlay lines can be player chat.
            onServerText(chatLine.comp_763().getString(), !chatLine.comp_906());
        } else if (packet instanceof class_5904 title) {
            onServerText(title.comp_2281().getString(), false);
        } else if (packet instanceof class_5903 subtitle) {
            onServerText(subtitle.comp_2280().getString(), false);
        }
    }

    /** True while our own RTP command is being sent. */
    private boolean sendingCommand;

    /** Outgoing packets: the user's own interactions are remembered so their menus are not taken as ours. */
    public void onPacketSent(class_2596<?> packet) {
        if (sendingCommand) return;

        if (packet instanceof class_2885 || packet instanceof class_7472 || packet instanceof class_9449
            || packet instanceof class_2824 interact && isInteraction(interact)) {
            userActionAt = System.currentTimeMillis();
        }
    }

    /** Whether an entity packet is an interaction rather than an attack. */
    private static boolean isInteraction(class_2824 packet) {
        final boolean[] interaction = {false};
        packet.method_34209(new class_2824.class_5908() {
            @Override
            public void method_34219(class_1268 hand) {
                interaction[0] = true;
            }

            @Override
            public void method_34220(class_1268 hand, class_243 location) {
                interaction[0] = true;
            }

            @Override
            public void method_34218() {
            }
        });
        return interaction[0];
    }

    private void onServerText(String raw, boolean chatLine) {
        final long now = System.currentTimeMillis();
        final boolean teleporting = loop.phase() == AutoRtpLoop.Phase.TELEPORTING;
        if (!teleporting && !loop.sentWithin(now, REPLY_WINDOW_MS)) return;
        // Another player's chat line is not a reply to our command.
        if (chatLine && RtpReply.looksLikePlayerChat(raw, otherPlayerNames())) return;

        final RtpReply reply = RtpReply.parse(raw);
        final boolean fresh = loop.sentWithin(now, STOP_REPLY_WINDOW_MS);
        switch (reply.kind()) {
            case COOLDOWN -> {
                loop.cooldown(now, reply.millis());
                noticeCooldown(now, reply.millis());
            }
            case WARMUP -> {
                loop.warmup(now, reply.millis(), config());
                if (reply.nextUseMs() >= 0L) {
                    loop.nextUseIn(now, reply.nextUseMs());
                    noticeCooldown(now, reply.nextUseMs());
                }
            }
            case CANCELLED -> loop.cancelled(now);
            case UNKNOWN_COMMAND -> {
                if (fresh) {
                    stopWithRestartHint(PlayerBypassV2.body().warn("The server does not know ").value("/" + command())
                        .text(", check ").value("RTP Command").text(". Auto RTP stopped."));
                }
            }
            case NO_PERMISSION -> {
                if (fresh) {
                    stopWithRestartHint(PlayerBypassV2.body().warn("No permission for ").value("/" + command())
                        .text(". Auto RTP stopped."));
                }
            }
            case COMBAT -> {
                if (teleporting && fresh) {
                    stopWithRestartHint(PlayerBypassV2.body().danger("In combat").text(", Auto RTP stopped."));
                }
            }
            default -> {
            }
        }
    }

    private void noticeCooldown(long now, long wait) {
        long deadline = now + wait;
        // A deadline only a few seconds past the announced one is the same cooldown again.
        if (wait >= LONG_COOLDOWN_MS && deadline > noticedCooldownUntil + 5_000L) {
            noticedCooldownUntil = deadline;
            module.say(PlayerBypassV2.body().text("Server cooldown ").value(seconds(wait)).text(", Auto RTP waits."));
        }
    }

    /** Names of the other players in the tab list; empty without a connection. */
    private static List<String> otherPlayerNames() {
        final class_310 mc = class_310.method_1551();
        final class_634 connection = mc.method_1562();
        if (connection == null) return List.of();
        final class_746 self = mc.field_1724;
        final UUID selfId = self == null ? null : self.method_5667();
        final String selfName = self == null ? null : self.method_7334().name();
        final List<String> names = new ArrayList<>();
        for (class_640 info : connection.method_2880()) {
            final GameProfile profile = info.method_2966();
            if (profile == null || profile.name() == null) continue;
            if (Objects.equals(profile.id(), selfId) || profile.name().equalsIgnoreCase(selfName)) continue;
            names.add(profile.name());
        }
        return names;
    }

    /** Damage from a player stops the run. */
    private void onDamage(class_8143 packet) {
        final class_310 mc = class_310.method_1551();
        final class_746 player = mc.field_1724;
        if (player == null || mc.field_1687 == null || packet.comp_1267() != player.method_5628()) return;
        class_1297 cause = packet.comp_1269() >= 0 ? mc.field_1687.method_8469(packet.comp_1269()) : null;
        if (cause == player) return;
        // Hit by a player: the cause is a player, or the damage type is a player damage type.
        boolean playerCause = cause instanceof class_1657
            || packet.comp_1268().method_40225(class_8111.field_42320)
            || packet.comp_1268().method_40225(class_8111.field_42332);
        if (!playerCause) return;
        PlayerBypassV2.Body body = PlayerBypassV2.body().danger("Hit by ");
        if (cause instanceof class_1657 enemy) {
            body.name(enemy.method_7334().name());
        } else {
            body.text("a player");
        }
        stopWithRestartHint(body.text(", Auto RTP stopped (combat)."));
    }

    // ---- menu ----------------------------------------------------------------------------

    /** Clicks the configured item in a menu the RTP command opened. Returns true when the run stopped. */
    private boolean handleMenu(class_310 mc, class_746 player, long now, AutoRtpLoop.Config config) {
        // Only while waiting for our teleport: other containers are not ours to touch.
        if (loop.phase() != AutoRtpLoop.Phase.TELEPORTING || !containerOpen(mc, player)) {
            return false;
        }
        class_1703 screenHandler = player.field_7512;
        if (screenHandler.field_7763 != menuId) {
            if (screenHandler.field_7763 == ignoredMenuId) return false;
            if (!menuMayBeOurs(now)) {
                ignoredMenuId = screenHandler.field_7763;
                return false;
            }
            if (menuClicks >= MAX_MENU_CLICKS) {
                stopWithRestartHint(PlayerBypassV2.body().warn("The RTP menu keeps opening")
                    .text(", Auto RTP stopped."));
                return true;
            }
            menuId = screenHandler.field_7763;
            menuSeenAt = now;
            menuClicked = false;
            loop.extend(now, config);
        }
        if (menuClicked || now - menuSeenAt < MENU_CLICK_DELAY_MS) return false;

        final List<String> names = new ArrayList<>();
        final String wanted = menuItem.get().trim();
        final int slot = findSlot(screenHandler, wanted, names);
        // The menu may still be filling in.
        final boolean fillWait = now - menuSeenAt < MENU_FILL_MS;

        if (wanted.isEmpty()) {
            if (names.isEmpty() && fillWait) return false;
            stopWithRestartHint(PlayerBypassV2.body().warn("The RTP command opened a menu").text(", set ")
                .value("Menu Item").text(" to the item to click").text(nameList(names)).text(". Auto RTP stopped."));
            return true;
        }

        if (slot >= 0) {
            mc.field_1761.method_2906(screenHandler.field_7763, slot, 0, class_1713.field_7790, player);
            menuClicked = true;
            menuClicks++;
            lastMenuClickAt = now;
            // The click needs time for the server to answer.
            loop.extend(now, config);
            return false;
        }
        if (fillWait) return false;

        stopWithRestartHint(PlayerBypassV2.body().warn("No \"" + wanted + "\" in the RTP menu")
            .text(nameList(names)).text(". Auto RTP stopped."));
        return true;
    }

    /**
     * A new menu counts as ours if no user action came after our command and it shows up shortly
     * after the command or after our last menu click.
     */
    private boolean menuMayBeOurs(long now) {
        if (commandSentAt == NEVER || userActionAt >= commandSentAt) return false;
        return now - commandSentAt <= MENU_CLAIM_MS
            || menuClicks > 0 && now - lastMenuClickAt <= MENU_CLAIM_MS;
    }

    /**
     * Slot of the first comma-separated entry of {@code wanted} that matches an item name or item
     * id in the menu, or -1. Collects the menu's item names into {@code names}.
     */
    private static int findSlot(class_1703 screenHandler, String wanted, List<String> names) {
        List<class_1735> cells = new ArrayList<>();
        List<String> cellNames = new ArrayList<>();
        List<String> cellIds = new ArrayList<>();
        for (class_1735 cell : screenHandler.field_7761) {
            // The menu ends where the player's own inventory begins.
            if (cell.field_7871 instanceof class_1661) break;
            class_1799 stack = cell.method_7677();
            if (stack.method_7960()) continue;
            String name = RtpReply.normalize(stack.method_7964().getString());
            cells.add(cell);
            cellNames.add(name);
            cellIds.add(class_7923.field_41178.method_10221(stack.method_7909()).method_12832());
            if (!name.isEmpty() && !names.contains(name)) names.add(name);
        }

        for (String piece : wanted.split(",")) {
            String name = RtpReply.normalize(piece);
            if (name.isEmpty()) continue;
            String id = name.replace(' ', '_');
            for (int i = 0; i < cells.size(); i++) {
                if (cellNames.get(i).contains(name) || cellIds.get(i).equals(id)) return cells.get(i).field_7874;
            }
        }
        return -1;
    }

    /** Item names for an error message, capped at {@link #MENU_NAMES_SHOWN}. */
    private static String nameList(List<String> names) {
        if (names.isEmpty()) return "";
        List<String> shown = names.size() > MENU_NAMES_SHOWN ? names.subList(0, MENU_NAMES_SHOWN) : names;
        return " (items: " + String.join(", ", shown) + (names.size() > shown.size() ? ", ..." : "") + ")";
    }

    private static boolean containerOpen(class_310 mc, class_746 player) {
        return player.field_7512 != player.field_7498 && mc.field_1755 instanceof class_465;
    }

    private boolean ourMenuOpen(class_310 mc, class_746 player) {
        return menuId >= 0 && containerOpen(mc, player) && player.field_7512.field_7763 == menuId;
    }

    /** Closes the open menu only if it is the one we handled. */
    private void closeMenu(class_746 player) {
        if (menuId >= 0 && player.field_7512 != player.field_7498 && player.field_7512.field_7763 == menuId) {
            player.method_7346();
        }
    }

    private void resetMenu() {
        menuId = -1;
        ignoredMenuId = -1;
        menuClicked = false;
        menuClicks = 0;
    }

    // ---- suspects ------------------------------------------------------------------------

    private void rememberSuspects() {
        knownSuspects.clear();
        for (long key : PlayerBypassLightTracker.snapshots().keySet()) {
            if (PlayerBypassLightTracker.isSuspect(key)) knownSuspects.add(key);
        }
    }

    /**
     * A flagged suspect chunk within render distance that was not known before, or
     * {@link #NO_CHUNK} when there is none.
     */
    private long newSuspectNear(class_310 mc, class_746 player) {
        final int radius = mc.field_1690.method_38521() + 1;
        final int px = player.method_24515().method_10263() >> 4;
        final int pz = player.method_24515().method_10260() >> 4;
        for (Long2ObjectMap.Entry<ChunkLightSnapshot> entry : PlayerBypassLightTracker.snapshots().long2ObjectEntrySet()) {
            long chunkKey = entry.getLongKey();
            if (knownSuspects.contains(chunkKey)) continue;
            if (PlayerBypassLightTracker.isSuspect(chunkKey)
                && PlayerBypassLightTracker.isFlagged(chunkKey, entry.getValue())) {
                int cx = class_1923.method_8325(chunkKey);
                int cz = class_1923.method_8332(chunkKey);
                if (Math.abs(cx - px) <= radius && Math.abs(cz - pz) <= radius && !atStartSpot(cx, cz)) {
                    return chunkKey;
                }
            }
        }
        return NO_CHUNK;
    }

    /** Whether a chunk lies within render distance of the start spot, before the first landing. */
    private boolean atStartSpot(int chunkX, int chunkZ) {
        if (loop.landings() > 0) return false;
        final int radius = class_310.method_1551().field_1690.method_38521() + 1;
        return Math.abs(chunkX - startChunkX) <= radius && Math.abs(chunkZ - startChunkZ) <= radius;
    }

    // ---- progress output -----------------------------------------------------------------

    private void progress(long now, String pause, AutoRtpLoop.Config config) {
        final String label = label(config);
        final String text;
        if (pause != null) {
            text = label + " - paused, " + pause;
        } else {
            long left = loop.nextSendIn(now);
            text = switch (loop.phase()) {
                case TELEPORTING -> label + " - waiting for the teleport";
                case SCANNING -> label + " - scanning, " + seconds(loop.scanLeft(now)) + " left";
                case WAITING -> {
                    long cooldownLeft = loop.cooldownLeft(now);
                    yield cooldownLeft > 0
                        ? label + " - server cooldown, next in " + seconds(left)
                        : loop.landings() == 0 && loop.sent() == 0
                            ? label + " - starting" + (left >= 1_000L ? " in " + seconds(left) : "")
                            : !lastTryLanded
                                ? label + " - no teleport, retry in " + seconds(left)
                                : loop.settling(now)
                                    ? label + " - no base yet, chunks still loading"
                                    : label + " - no base, next in " + seconds(left);
                }
            };
        }
        boolean refresh = loop.phase() != AutoRtpLoop.Phase.TELEPORTING && now - lastBarAt >= BAR_REFRESH_MS;
        bar(now, text, refresh);
    }

    private String label(AutoRtpLoop.Config config) {
        return "Auto RTP #" + loop.sent() + (config.maxRtps() > 0 ? "/" + config.maxRtps() : "");
    }

    private void bar(long now, String text, boolean forceRedraw) {
        if (text.isEmpty() || (text.equals(lastBar) && !forceRedraw)) return;
        lastBar = text;
        lastBarAt = now;
        module.actionBar(text);
    }

    // ---- settings ------------------------------------------------------------------------

    private AutoRtpLoop.Config config() {
        return new AutoRtpLoop.Config(
            millis(scanTime), millis(delay), millis(timeout), maxRtps.getInt()
        );
    }

    /** The configured command without leading slashes, {@code rtp} when empty. */
    private String command() {
        String typed = command.get().trim();
        while (typed.startsWith("/")) typed = typed.substring(1).trim();
        return typed.isEmpty() ? "rtp" : typed;
    }

    private static long millis(NumberSetting setting) {
        return Math.round(setting.getDouble() * 1_000.0);
    }

    private static String seconds(long ms) {
        long rounded = (ms + 999) / 1_000;
        return rounded >= 120
            ? String.format(Locale.ROOT, "%dm %ds", rounded / 60, rounded % 60)
            : rounded + "s";
    }

    private static String rtpWord(int amount) {
        return amount == 1 ? " RTP" : " RTPs";
    }
}
