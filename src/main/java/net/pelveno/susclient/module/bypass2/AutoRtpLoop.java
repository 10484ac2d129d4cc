package net.pelveno.susclient.module.bypass2;

/** Timing of the Auto RTP loop, free of game types; times are milliseconds. */
public final class AutoRtpLoop {
    /** Failed tries in a row after which the run gives up. */
    private static final int MAX_FAILED_TRIES = 5;
    /** Settling lasts while light data came within this time. */
    private static final long SETTLE_QUIET_MS = 1_000L;
    /** Settling ends at the latest this long after the scan. */
    private static final long SETTLE_MAX_MS = 10_000L;

    /** Sentinel for "not yet" timestamps; NEVER plus a delay is still past. */
    private static final long NEVER = Long.MIN_VALUE;

    /** Settings of a run; {@code maxRtps} 0 is no limit. */
    public record Config(long scanMs, long delayMs, long timeoutMs, int maxRtps) {
    }

    public enum Phase { WAITING, TELEPORTING, SCANNING }

    public enum Action { NONE, SEND, TIMED_OUT, SCAN_CLEAR, LIMIT, GAVE_UP }

    private boolean running;
    private Phase phase = Phase.WAITING;
    private int sent;
    private int landings;
    /** Tries in a row that brought no teleport. */
    private int failedTries;
    /** Delay of the last config, for {@link #nextSendIn}. */
    private long delayMs;

    private long lastSentAt = NEVER;
    /** When the current try counts as failed. */
    private long deadline = NEVER;
    private long scanEnd = NEVER;
    /** No command before this. */
    private long holdUntil = NEVER;
    /** The server's cooldown; outlives stop and start. */
    private long cooldownUntil = NEVER;
    /** End of the last clear scan, until the next command. */
    private long clearAt = NEVER;
    private long lastDataAt = NEVER;
    /** When the server cancelled the current try. */
    private long cancelledAt = NEVER;
    /** The last try timed out and no command went since. */
    private boolean lateOk;

    public void start(long now, Config config) {
        running = true;
        sent = 0;
        landings = 0;
        failedTries = 0;
        delayMs = config.delayMs();
        lastSentAt = NEVER;
        holdUntil = NEVER;
        clearAt = NEVER;
        enter(Phase.WAITING);
    }

    public void stop() {
        running = false;
        enter(Phase.WAITING);
    }

    public Action tick(long now, Config config) {
        if (!running) return Action.NONE;
        delayMs = config.delayMs();
        switch (phase) {
            case TELEPORTING -> {
                if (cancelledAt == NEVER && now < deadline) return Action.NONE;
                // A cancelled try brings no late teleport.
                lateOk = cancelledAt == NEVER;
                cancelledAt = NEVER;
                phase = Phase.WAITING;
                return ++failedTries >= MAX_FAILED_TRIES ? Action.GAVE_UP : Action.TIMED_OUT;
            }
            case SCANNING -> {
                if (now < scanEnd) return Action.NONE;
                clearAt = scanEnd;
                phase = Phase.WAITING;
                return Action.SCAN_CLEAR;
            }
            default -> {
                if (now < holdUntil || now < cooldownUntil || settling(now)) return Action.NONE;
                if (config.maxRtps() > 0 && landings >= config.maxRtps()) return Action.LIMIT;
                if (now < lastSentAt + config.delayMs()) return Action.NONE;
                sent++;
                lastSentAt = now;
                deadline = now + config.timeoutMs();
                clearAt = NEVER;
                enter(Phase.TELEPORTING);
                return Action.SEND;
            }
        }
    }

    /** The teleport came: scan from here. */
    public void landed(long now, Config config) {
        enter(Phase.SCANNING);
        scanEnd = now + config.scanMs();
        landings++;
        failedTries = 0;
    }

    /** Moved again while scanning: the scan starts again, no new landing. */
    public void relanded(long now, Config config) {
        scanEnd = now + config.scanMs();
    }

    /** A teleport after a timed-out try, before the next command, counts as landed. */
    public boolean landedLate(long now, Config config) {
        if (phase != Phase.WAITING || !lateOk) return false;
        landed(now, config);
        return true;
    }

    public boolean awaitingTeleport() {
        return phase == Phase.TELEPORTING || lateOk;
    }

    /** The player died: the current try or scan ends, not counted as failed. */
    public void interrupt(long now, Config config) {
        enter(Phase.WAITING);
    }

    public void holdUntil(long time) {
        holdUntil = Math.max(holdUntil, time);
    }

    /** A menu step: the deadline is at least the time-out from now. */
    public void extend(long now, Config config) {
        deadline = Math.max(deadline, now + config.timeoutMs());
    }

    /** The server teleports in {@code ms}. */
    public void warmup(long now, long ms, Config config) {
        deadline = Math.max(deadline, now + ms + config.timeoutMs());
    }

    /** The server refuses for {@code ms}: a try awaiting its teleport ends, not failed. */
    public void cooldown(long now, long ms) {
        cooldownUntil = now + ms;
        if (awaitingTeleport()) enter(Phase.WAITING);
    }

    /** The server's cooldown after this teleport; the try goes on. */
    public void nextUseIn(long now, long ms) {
        cooldownUntil = now + ms;
    }

    /** The server cancelled the teleport: the try fails at the next tick. */
    public void cancelled(long now) {
        cancelledAt = now;
        lateOk = false;
    }

    public void forgetCooldown() {
        cooldownUntil = NEVER;
    }

    public void dataArrived(long now) {
        lastDataAt = now;
    }

    /** After a clear scan, while light data keeps arriving, at most 10 s past the scan's end. */
    public boolean settling(long now) {
        return now < clearAt + SETTLE_MAX_MS && lastDataAt > now - SETTLE_QUIET_MS;
    }

    public boolean sentWithin(long now, long ms) {
        return lastSentAt >= now - ms;
    }

    /** Milliseconds until the next command may go, 0 when due. */
    public long nextSendIn(long now) {
        final long delayLeft = left(lastSentAt + delayMs, now);
        return Math.max(delayLeft, Math.max(left(holdUntil, now), left(cooldownUntil, now)));
    }

    public long scanLeft(long now) {
        return phase == Phase.SCANNING ? left(scanEnd, now) : 0L;
    }

    public long cooldownLeft(long now) {
        return left(cooldownUntil, now);
    }

    /** Commands sent this run. */
    public int sent() {
        return sent;
    }

    public int landings() {
        return landings;
    }

    public Phase phase() {
        return phase;
    }

    public boolean running() {
        return running;
    }

    /** Enters {@code next}, dropping a cancel and a late landing. */
    private void enter(Phase next) {
        phase = next;
        cancelledAt = NEVER;
        lateOk = false;
    }

    private static long left(long until, long now) {
        return until > now ? until - now : 0L;
    }
}
