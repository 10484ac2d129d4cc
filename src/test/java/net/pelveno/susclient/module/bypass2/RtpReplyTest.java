package net.pelveno.susclient.module.bypass2;

import static net.pelveno.susclient.module.bypass2.RtpReply.Kind.*;
import static net.pelveno.susclient.module.bypass2.RtpReply.looksLikePlayerChat;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class RtpReplyTest {
    private static void check(String line, RtpReply.Kind kind, long ms, long next) {
        assertEquals(new RtpReply(kind, ms, next), RtpReply.parse(line), line);
    }

    @Test
    void kinds() {
        check("\u00a7cUnknown or incomplete command", UNKNOWN_COMMAND, -1, -1);
        check("You don't have permission to do that", NO_PERMISSION, -1, -1);
        check("You can't teleport while in combat!", COMBAT, -1, -1);
        check("Teleport cancelled, you moved", CANCELLED, -1, -1);
        check("Teleporting in 5 seconds, don't move!", WARMUP, 5_000, -1);
        check("You must wait 4m 32s before using this again", COOLDOWN, 272_000, -1);
        check("Please wait...", OTHER, -1, -1);
    }

    @Test
    void durations() {
        check("You will be teleported in 3s", WARMUP, 3_000, -1);
        check("Cooldown:   30  seconds", COOLDOWN, 30_000, -1);
        check("Wait 1 hour, 1 minute and 5 seconds", COOLDOWN, 3_665_000, -1);
        check("Teleporting in 5s, you can use it again in 10 minutes", WARMUP, 5_000, 600_000);
        check("Teleported in 1m30s, next in 2h 5min", WARMUP, 90_000, 7_500_000);
    }

    @Test
    void playerChat() {
        final List<String> names = List.of("Steve");
        assertTrue(looksLikePlayerChat("<steve> wait 5s", names));
        assertTrue(looksLikePlayerChat("[VIP] Steve: wait 5s", names));
        assertTrue(looksLikePlayerChat("\u00a77Steve \u00bb teleport cancelled", names));
        assertFalse(looksLikePlayerChat("Teleporting in 5 seconds: Steve", names));
        assertFalse(looksLikePlayerChat("You must wait 5s, Steve", names));
        assertFalse(looksLikePlayerChat("[VIP] Steven: hi", names));
    }
}
