package net.pelveno.susclient.module.bypass2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the server answered to the RTP command. {@code millis} is the duration the line names and
 * {@code nextUseMs} the cooldown a warm-up line names after it; each is -1 when there is none.
 */
public record RtpReply(Kind kind, long millis, long nextUseMs) {
    /** Kinds of reply in the order they are tried, the error kinds first. */
    public enum Kind {
        UNKNOWN_COMMAND("unknown (or incomplete )?command"),
        NO_PERMISSION("\\bno permission|n[o'\u2019]t have permission"),
        COMBAT("\\bin combat"),
        CANCELLED("cancell?ed"),
        WARMUP("teleport(ing|ed) in\\b"),
        COOLDOWN("\\bwait\\b|cool ?down"),
        /** Anything else, also a warm-up or cooldown line without a duration. */
        OTHER(null);

        private final Pattern pattern;

        Kind(String regex) {
            this.pattern = regex == null ? null : Pattern.compile(regex);
        }
    }

    /** A number and its unit; the first letter of the unit tells which. */
    private static final Pattern PART = Pattern.compile(
        "(?<!\\d)(\\d{1,9}) ?(h(?:ours?)?|m(?:in(?:ute)?s?)?|s(?:ec(?:ond)?s?)?)(?![a-z])");
    /** What may stand between two parts of the same duration, as in "1h, 2m and 3s". */
    private static final Pattern JOIN = Pattern.compile(",? ?(and )?");
    private static final Pattern FORMAT = Pattern.compile("\u00a7.", Pattern.DOTALL);
    private static final Pattern BLANK = Pattern.compile("\\s+", Pattern.UNICODE_CHARACTER_CLASS);

    /** Reads a server line; the first kind that matches wins. */
    public static RtpReply parse(String raw) {
        final String text = normalize(raw);
        final List<Long> times = durations(text);
        final long first = times.isEmpty() ? -1L : times.get(0);
        for (Kind kind : Kind.values()) {
            if (kind.pattern == null || !kind.pattern.matcher(text).find()) continue;
            // A warm-up or cooldown without a duration is left alone.
            if ((kind == Kind.WARMUP || kind == Kind.COOLDOWN) && first < 0) break;
            final long next = kind == Kind.WARMUP && times.size() > 1 ? times.get(1) : -1L;
            return new RtpReply(kind, first, next);
        }
        return new RtpReply(Kind.OTHER, first, -1L);
    }

    /**
     * The durations a line names, in milliseconds. Parts with only blank space, a comma or "and"
     * between them add up to one duration; anything else starts the next one.
     */
    private static List<Long> durations(String text) {
        final List<Long> found = new ArrayList<>();
        final Matcher part = PART.matcher(text);
        int end = -1;
        while (part.find()) {
            final char unit = part.group(2).charAt(0);
            final long ms = Long.parseLong(part.group(1)) * (unit == 'h' ? 3_600_000L : unit == 'm' ? 60_000L : 1_000L);
            if (end >= 0 && JOIN.matcher(text.substring(end, part.start())).matches()) {
                found.set(found.size() - 1, found.get(found.size() - 1) + ms);
            } else {
                found.add(ms);
            }
            end = part.end();
        }
        return found;
    }

    /**
     * Whether a line is another player's chat: it starts with {@code <name>}, or one of the names
     * stands as a word in the sender part before the first ':' or '»'. Names compare without case.
     */
    public static boolean looksLikePlayerChat(String raw, List<String> names) {
        final String text = normalize(raw);
        final String[] split = text.split("[:\u00bb]", 2);
        final String sender = split.length > 1 ? split[0] : "";
        for (String name : names) {
            final String lower = normalize(name);
            if (lower.isEmpty()) continue;
            if (text.startsWith("<" + lower + ">")) return true;
            final String word = "(?<![a-z0-9_])" + Pattern.quote(lower) + "(?![a-z0-9_])";
            if (Pattern.compile(word).matcher(sender).find()) return true;
        }
        return false;
    }

    /** Text without formatting codes, in lower case, each run of blank space as one space, trimmed. */
    public static String normalize(String s) {
        final String plain = FORMAT.matcher(s).replaceAll("").toLowerCase(Locale.ROOT);
        return BLANK.matcher(plain).replaceAll(" ").trim();
    }
}
