package net.pelveno.susclient.module.bypass2;

import static net.pelveno.susclient.module.bypass2.AutoRtpLoop.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import net.pelveno.susclient.module.bypass2.AutoRtpLoop.Config;
import org.junit.jupiter.api.Test;

class AutoRtpLoopTest {
    /** 1 s scan, no delay, 100 ms time-out. */
    private static final Config C = new Config(1_000, 0, 100, 0);

    private static AutoRtpLoop started(Config config) {
        final AutoRtpLoop loop = new AutoRtpLoop();
        loop.start(0, config);
        return loop;
    }

    /** Sent and landed at 0, clear at 1 s. */
    private static AutoRtpLoop scanned(Config config) {
        final AutoRtpLoop loop = started(config);
        assertEquals(SEND, loop.tick(0, config));
        loop.landed(0, config);
        assertEquals(SCAN_CLEAR, loop.tick(1_000, config));
        return loop;
    }

    /** Sends at {@code t}; the try times out. */
    private static AutoRtpLoop.Action fail(AutoRtpLoop loop, long t) {
        assertEquals(SEND, loop.tick(t, C));
        return loop.tick(t + 100, C);
    }

    @Test
    void gaveUpOnFifthFail() {
        final AutoRtpLoop loop = started(C);
        for (int i = 0; i < 4; i++) assertEquals(TIMED_OUT, fail(loop, i * 1_000));
        assertEquals(SEND, loop.tick(5_000, C));
        loop.landed(5_000, C);
        assertEquals(SCAN_CLEAR, loop.tick(6_000, C));
        for (int i = 0; i < 4; i++) assertEquals(TIMED_OUT, fail(loop, 7_000 + i * 1_000));
        assertEquals(GAVE_UP, fail(loop, 11_000));
    }

    @Test
    void limit() {
        final Config one = new Config(1_000, 0, 100, 1);
        assertEquals(LIMIT, scanned(one).tick(1_000, one));
    }

    @Test
    void delayFromLastCommand() {
        final Config slow = new Config(1_000, 5_000, 100, 0);
        final AutoRtpLoop loop = scanned(slow);
        assertEquals(NONE, loop.tick(4_999, slow));
        assertEquals(SEND, loop.tick(5_000, slow));
    }

    @Test
    void lateLanding() {
        final AutoRtpLoop loop = started(C);
        assertEquals(TIMED_OUT, fail(loop, 0));
        assertTrue(loop.landedLate(150, C));
        assertEquals(SCAN_CLEAR, loop.tick(1_150, C));
        assertFalse(loop.landedLate(1_200, C));
    }

    @Test
    void cooldownOutlivesRestart() {
        final AutoRtpLoop loop = started(C);
        loop.cooldown(0, 3_000);
        assertEquals(NONE, loop.tick(0, C));
        loop.stop();
        loop.start(10, C);
        assertEquals(NONE, loop.tick(2_999, C));
        assertEquals(SEND, loop.tick(3_000, C));
    }

    @Test
    void settling() {
        for (long data : new long[] {1_500, 10_999}) {
            final AutoRtpLoop loop = scanned(C);
            loop.dataArrived(data);
            // A second after the data, at most 10 s past the scan.
            final long end = Math.min(data + 1_000, 11_000);
            assertEquals(NONE, loop.tick(end - 1, C));
            assertEquals(SEND, loop.tick(end, C));
        }
    }

    @Test
    void cancelledVersusCooldown() {
        final AutoRtpLoop loop = started(C);
        for (int i = 0; i < 3; i++) assertEquals(TIMED_OUT, fail(loop, i * 1_000));
        assertEquals(SEND, loop.tick(3_000, C));
        loop.cooldown(3_000, 500);
        assertEquals(NONE, loop.tick(3_200, C));
        assertEquals(SEND, loop.tick(3_500, C));
        loop.cancelled(3_510);
        assertEquals(TIMED_OUT, loop.tick(3_520, C));
        assertEquals(GAVE_UP, fail(loop, 4_000));
    }
}
