/*
 * Picks the Data Matrix encodation mode for the rest of the input. lookAheadTest wraps lookAhead,
 * which keeps a running cost per mode in counts, rounds the costs up into n and compares them with
 * min. lookAheadTest then keeps X12 only when the next three chars all belong to its set. fail
 * reports a char the encoder cannot take.
 */
package app.codec.util;

import java.util.Arrays;

/**
 * Data Matrix helpers. Modes: 0 ASCII, 1 C40, 2 Text, 3 X12, 4 EDIFACT, 5 Base256.
 */
public class ByteUtil {
    /**
     * The look-ahead test of the Data Matrix specification (annex P): the mode in which the input
     * from pos on is encoded best, given the current mode.
     */
    public static int lookAheadTest(String msg, int pos, int mode) {
        int next = lookAhead(msg, pos, mode);
        // X12 goes on only while the next group of three is all X12 characters.
        if (mode == 3 && next == 3) {
            // Only chars before the input end are checked, so a group cut short is checked as far
            // as it goes; "Ab9" gives 0.
            for (int i = pos; i < Math.min(pos + 3, msg.length()); i++) {
                if (!isNativeX12(msg.charAt(i))) return 0;
            }
        }
        return next;
    }

    private static int lookAhead(String msg, int pos, int mode) {
        if (pos >= msg.length()) return mode;
        // Starting costs: every mode other than the current one begins a step more expensive.
        float[] counts = mode == 0 ? new float[]{0, 1, 1, 1, 1, 1.25f} : new float[]{1, 2, 2, 2, 2, 2.25f};
        // The current mode starts at no cost; for ASCII that start is already 0.
        if (mode != 0) counts[mode] = 0;
        int[] n = new int[6];
        int read = 0;
        while (true) {
            if (pos + read == msg.length()) {
                // At the input end, ASCII wins any tie for the least cost, and a unique least
                // among modes 5, 4, 2 and 3 is taken in that order. Every other case, such as a
                // C40 and X12 tie, gives 1.
                int min = round(counts, n);
                int mins = 0;
                for (int v : n) if (v == min) mins++;
                if (n[0] == min) return 0;
                if (mins == 1) {
                    for (int m : new int[]{5, 4, 2, 3}) if (n[m] == min) return m;
                }
                return 1;
            }
            char c = msg.charAt(pos + read++);
            boolean ext = c >= 128 && c <= 255;
            // Digits cost half in ASCII; any other char first rounds the cost up, then adds 1, or
            // 2 for chars 128 to 255.
            if (c >= '0' && c <= '9') counts[0] += 0.5f;
            else counts[0] = (float) Math.ceil(counts[0]) + (ext ? 2 : 1);
            counts[1] += c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') ? 2f / 3 : ext ? 8f / 3 : 4f / 3;
            counts[2] += c == ' ' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') ? 2f / 3 : ext ? 8f / 3 : 4f / 3;
            counts[3] += isNativeX12(c) ? 2f / 3 : ext ? 13f / 3 : 10f / 3;
            counts[4] += c >= ' ' && c <= '^' ? 3f / 4 : ext ? 17f / 4 : 13f / 4;
            counts[5] += 1;
            // From the fourth char on, a mode clearly cheaper than the others ends the scan early;
            // if none is, reading goes on.
            if (read >= 4) {
                round(counts, n);
                if (n[0] < min(n, 0)) return 0;
                if (n[5] < n[0] || n[5] + 1 < min(n, 5, 0)) return 5;
                if (n[4] + 1 < min(n, 4)) return 4;
                if (n[2] + 1 < min(n, 2)) return 2;
                if (n[3] + 1 < min(n, 3)) return 3;
                if (n[1] + 1 < min(n, 1, 3)) {
                    if (n[1] < n[3]) return 1;
                    if (n[1] == n[3]) {
                        // A C40 and X12 tie goes to X12 only if a CR, '*' or '>' turns up later,
                        // before any char outside the X12 set.
                        for (int p = pos + read + 1; p < msg.length(); p++) {
                            char t = msg.charAt(p);
                            if (t == '\r' || t == '*' || t == '>') return 3;
                            if (!isNativeX12(t)) break;
                        }
                        return 1;
                    }
                }
            }
        }
    }

    /** An input character that the encoder cannot encode. */
    public static void fail(char c) {
        // Always throws; 'a' gives "Illegal character: a (0x61)".
        throw new IllegalArgumentException("Illegal character: " + c + " (0x" + Integer.toHexString(c) + ')');
    }

    private static boolean isNativeX12(char c) {
        return c == '\r' || c == '*' || c == '>' || c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z');
    }

    /** Rounds every count up into n and returns the smallest. */
    private static int round(float[] counts, int[] n) {
        for (int i = 0; i < 6; i++) n[i] = (int) Math.ceil(counts[i]);
        return Arrays.stream(n).min().getAsInt();
    }

    /** The smallest count of the modes other than the given ones. */
    private static int min(int[] n, int... skip) {
        // min(n, 1, 3), for example, is the least cost among modes 0, 2, 4 and 5.
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < 6; i++) {
            boolean skipped = false;
            for (int s : skip) skipped |= s == i;
            if (!skipped) min = Math.min(min, n[i]);
        }
        return min;
    }
}
